package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Result of a content-safety check of a text: the status and whether the text may be used.
 */
data class ContentCheckResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("is_safe")
    val isSafe: Boolean = false,
)
