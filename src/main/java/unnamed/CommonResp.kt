/*
 * Gson-mapped response holding only an optional base_resp status; a missing key leaves it null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CommonResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
)
