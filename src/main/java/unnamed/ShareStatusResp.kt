package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /for_user/memory/get_share_status: the status and whether the memory is shared
 * ([shared]; false when absent).
 */
data class ShareStatusResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("shared")
    val shared: Boolean = false
)
