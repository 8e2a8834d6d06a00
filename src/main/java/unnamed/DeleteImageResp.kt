package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/multi_img/delete` (removes a picture from an NPC's private gallery): only the
 * status.
 */
data class DeleteImageResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
