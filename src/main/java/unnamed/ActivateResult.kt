package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer to /user/activate: the id the server gives this device. Every field has a default,
 * so missing keys leave a failure status or a zero id.
 */
data class ActivateResult(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("device_id")
    val deviceId: Long = 0L,
)
