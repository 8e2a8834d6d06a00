/*
 * Gson model for an NPC profile update reply; baseResp is null when base_resp is absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UpdateNpcProfileResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
