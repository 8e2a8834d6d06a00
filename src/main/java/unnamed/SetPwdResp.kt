/*
 * Gson-mapped response for setting a password, holding only the base_resp status.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SetPwdResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
