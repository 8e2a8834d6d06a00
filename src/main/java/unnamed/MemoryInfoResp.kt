/*
 * Gson-mapped response carrying a status under base_resp and memory details under memory, and
 * either stays null when absent from the JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryInfoResp(
        @SerializedName("base_resp")
        val baseResp: StatusResponse? = null,
        @SerializedName("memory")
        val memory: MemoryInfo2? = null
)
