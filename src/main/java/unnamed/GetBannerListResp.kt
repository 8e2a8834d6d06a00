package unnamed

import com.google.gson.annotations.SerializedName
import unnamed.BannerList.Banner

/**
 * 获取banner列表响应
 */
data class GetBannerListResp(
    @SerializedName("banners")
    val banners: List<Banner> = emptyList(),
    @SerializedName("base_resp")
    val baseResp: StatusResponse? = null
)
