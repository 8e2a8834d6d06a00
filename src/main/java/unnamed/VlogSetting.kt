package unnamed

import com.google.gson.annotations.SerializedName
import java.util.concurrent.TimeUnit

/**
 * Upload of the app's logs with user feedback (remote key vlog_setting). Off unless the remote
 * settings turn it on.
 *
 * @param enableFeedbackUpload whether opening feedback uploads the recent logs
 * @param period               in milliseconds: the span of logs uploaded, and the least time
 *                             between two uploads
 */
data class VlogSetting(
    @SerializedName("enable_feedback_upload")
    val enableFeedbackUpload: Boolean = false,
    @SerializedName("period")
    val period: Long = TimeUnit.DAYS.toMillis(1)
)
