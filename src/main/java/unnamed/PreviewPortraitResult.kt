package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of the portrait previews (`/npc/api/preview_portrait/v2`, `/v3`, `/npc/api/multi_img/preview`): the generated image URLs.
 */
data class PreviewPortraitResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("portrait_urls")
    val portraitUrls: List<String>? = null,
)
