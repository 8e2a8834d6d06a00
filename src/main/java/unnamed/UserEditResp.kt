/*
 * Gson response body for a user edit; it carries only the status.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserEditResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
