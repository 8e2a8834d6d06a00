/*
 * Holds a Gson-parsed memory-load response; isErrorResp checks baseResp for one specific status
 * code and is false when baseResp is null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class MemoryLoadResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("memory_id")
    val memoryId: Long = 0
) {
    fun isErrorResp() = baseResp?.statusCodeValue == 1012110141
}
