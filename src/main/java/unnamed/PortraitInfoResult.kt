package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/get_portrait_info`: the description and image of an NPC's current portrait.
 */
data class PortraitInfoResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
)
