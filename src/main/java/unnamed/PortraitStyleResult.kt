package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/portrait_style`: the portrait styles to choose from.
 */
data class PortraitStyleResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("style_list")
    val styleList: List<PortraitStyleItem>? = null,
)
