package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of GET /im/get_feedback: the negative-feedback groups offered on an NPC reply (null when
 * absent).
 */
data class FeedbackListResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("feedback_list")
    val feedbackList: List<FeedbackInfo>? = null
)
