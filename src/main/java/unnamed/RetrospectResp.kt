package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Answer of /for_user/memory/retrospect(_by_album): [statusInfo] is the status (a zero code when
 * the chat was rolled back), null when the JSON has none.
 */
data class RetrospectResp(
    @SerializedName("base_resp")
    val statusInfo: StatusResponse? = null
) {
    /** True when the server sent a status with a message of its own to show. */
    val hasStatusMessage: Boolean
        get() = !statusInfo?.statusMsgValue.isNullOrEmpty()
}
