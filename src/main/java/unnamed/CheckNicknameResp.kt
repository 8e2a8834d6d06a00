/*
 * Gson model whose only field maps base_resp and stays null when the JSON omits it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class CheckNicknameResp (
    @SerializedName("base_resp") val baseResp: BaseResp? = null
)
