/*
 * Gson-mapped response that carries only an optional base response.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class RequireAsideResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
) {
}
