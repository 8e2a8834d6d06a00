package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /for_user/memory/check_action: a zero status code means the memory's action was done.
 */
data class CheckActionResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
