package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/create_npc`: only the status.
 */
data class CreateNpcResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
)
