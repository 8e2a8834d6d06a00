/*
 * Gson-mapped response carrying a status and a generated portrait description text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GeneratePortraitDescResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null,
    @SerializedName("portrait_desc")
    val portraitDesc: String = ""
)
