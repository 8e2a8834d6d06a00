package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/check_if_create_npc_valid`: whether the NPC data passed the check; the status carries the reason when not.
 */
data class CheckCreateNpcResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("is_valid")
    val isValid: Boolean = false,
)
