/*
 * Gson-mapped feedback data: a title plus its list of feedback reasons.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FeedbackInfo(
    @SerializedName("title")
    val title: String,
    @SerializedName("reasons")
    val reasons: List<FeedbackReason>
) {
}
