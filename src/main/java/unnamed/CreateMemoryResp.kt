package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /for_user/memory/create: the status, and the new memory's id (0 when none was made).
 */
data class CreateMemoryResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("memory_id")
    val memoryId: Long = 0L
)
