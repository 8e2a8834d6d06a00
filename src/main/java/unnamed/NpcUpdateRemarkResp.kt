/*
 * Gson-mapped response holding only the optional base_resp status, null when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NpcUpdateRemarkResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
)
