/*
 * Maps the im_password and base_resp JSON fields, defaulting to an empty string and null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ResetImPasswordResp(@SerializedName("im_password") val imPassword: String = "", @SerializedName("base_resp") val baseResp: BaseResp? = null)
