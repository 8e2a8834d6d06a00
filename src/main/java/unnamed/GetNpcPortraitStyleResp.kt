/*
 * Gson-mapped portrait style response: base status and style list, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class GetNpcPortraitStyleResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse?,
    @SerializedName("style_list")
    val styleList: List<PortraitStyleItem>?,
)
