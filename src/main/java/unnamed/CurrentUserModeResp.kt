/*
 * Gson-mapped response with the user's numeric mode and an optional timestamp.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CurrentUserModeResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("user_mode") val mode: Int = 0,
    @SerializedName("timestamp") val timestamp: Long? = null
) {
    /**
     * True only when mode is 1, so the default of 0 gives false.
     */
    val isUserModeOne: Boolean
        get() = mode == 1
}
