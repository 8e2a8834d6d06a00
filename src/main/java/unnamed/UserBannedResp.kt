/*
 * Gson-mapped ban-check response holding a base status, which defaults to an empty StatusResponse,
 * and a nullable is_banned flag.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserBannedResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse(),

    @SerializedName("is_banned")
    val banned: Boolean? = null,
) {
    companion object {
        const val STATUS_ACTIVE = 1
        const val STATUS_SUSPENDED = 2
        const val STATUS_BANNED = 3
    }
}
