package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/update_npc_profile` (new look of an NPC): only the status.
 */
data class UpdateNpcProfileResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
