/*
 * Wraps a response's base_resp JSON field, defaulting to BaseResp() when constructed.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class  GetCaptchaResp (
        @SerializedName("base_resp")
        val baseResp:BaseResp=BaseResp()
)
