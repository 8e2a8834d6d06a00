package unnamed

import com.google.gson.annotations.SerializedName

/** Banners of the NPC square (`/for_user/banner/list`). */
data class BannerList(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("banner_list")
    val banners: List<Banner>? = null,
) {
    /** One banner: an image and the link it opens. */
    data class Banner(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("link_url") val linkUrl: String? = null,
    )
}
