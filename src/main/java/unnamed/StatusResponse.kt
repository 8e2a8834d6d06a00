package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The status block ("base_resp") that every API response carries. A status code of 0 means
 * success; any other code is a failure that [statusMsgValue] may explain to the user.
 *
 * The defaults describe a success without message, so a response whose body has no base_resp
 * and that falls back to `StatusResponse()` counts as successful.
 */
data class StatusResponse(
    /**
     * 0 on success, otherwise the server's error code.
     */
    @SerializedName("status_code")
    val statusCodeValue: Int = 0,
    /**
     * Text for the user that goes with the code; null or empty when the server sent none.
     */
    @SerializedName("status_msg")
    val statusMsgValue: String? = null,
)
