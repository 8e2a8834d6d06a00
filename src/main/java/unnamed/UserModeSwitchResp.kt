/*
 * Gson maps the JSON key base_resp to baseResp, which defaults to null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserModeSwitchResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
)
