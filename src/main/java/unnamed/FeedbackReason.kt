package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One choice of the negative-feedback list (GET /im/get_feedback), inside a [FeedbackInfo]:
 * [text] is shown to the user and [value] is the code reported when the choice is submitted.
 * Missing keys give an empty text and code 0.
 */
data class FeedbackReason(
    @SerializedName("text")
    val text: String = "",
    @SerializedName("value")
    val value: Int = 0
)
