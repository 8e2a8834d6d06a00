/*
 * Gson-mapped response that lists portrait strings; both fields may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcAvatarsResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("portraits") val portraits: List<String>? = null
)
