/*
 * Gson-mapped response whose only field is the base_resp status, defaulting to an empty
 * StatusResponse.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DeleteNpcResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse(),
)
