/*
 * Gson model of a prologue preview with a nullable demo string and base result.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ProloguePreviewResp(
    @SerializedName("demo")
    val demo: String?,

    @SerializedName("base_resp")
    val baseResp: BaseResp?,
)
