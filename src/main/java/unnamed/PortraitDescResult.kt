package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/generate_portrait_desc_v2`: a generated portrait description.
 */
data class PortraitDescResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("portrait_desc")
    val portraitDesc: String? = null,
)
