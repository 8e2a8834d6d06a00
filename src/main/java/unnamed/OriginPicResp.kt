/*
 * Gson-mapped response carrying an optional origin picture and an optional base response.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.message.Image

class OriginPicResp(
    @SerializedName("origin_pic") val image: Image? = null,
    @SerializedName("base_resp") val baseResp: BaseResp? = null
) {
}
