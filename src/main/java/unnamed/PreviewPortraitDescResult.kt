package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/preview_portrait`: the portrait description made from the input.
 */
data class PreviewPortraitDescResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("portrait_desc")
    val portraitDesc: String? = null,
)
