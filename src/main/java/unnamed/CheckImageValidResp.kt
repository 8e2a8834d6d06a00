/*
 * Gson-mapped response of an image validity check; a missing is_valid field reads as false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckImageValidResp(
    @SerializedName("base_resp") val baseResp: StatusResponse? = null,
    @SerializedName("is_valid") val isValid: Boolean = false,
)
