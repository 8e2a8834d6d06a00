/*
 * Gson-mapped ad response with an ads list, empty by default, and an optional base response.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.ad.AdBean

data class GetAdResp(
    @SerializedName("ads")
    val ads: List<AdBean> = emptyList(),
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
) {
}
