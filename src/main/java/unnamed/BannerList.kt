package unnamed

import com.google.gson.annotations.SerializedName

/** Banners of the NPC square (`/for_user/banner/list`). */
data class BannerList(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("banner_list")
    val banners: List<Banner>? = null,
) {
    /** One banner: an image and title, and the link it opens (as an app link when [jumpType] is 1). */
    data class Banner(
        @SerializedName("id") val id: Long = 0L,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("link_url") val linkUrl: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("jump_type") val jumpType: Int = 0,
        @SerializedName("web_title") val webTitle: String? = null,
    ) : NpcBanner {
        override fun bannerId(): Long = id
        override fun title(): String = title.orEmpty()
        override fun imageUrl(): String = imageUrl.orEmpty()
        override fun jumpType(): Int = jumpType
        override fun link(): String = linkUrl.orEmpty()
        override fun webTitle(): String = webTitle.orEmpty()
    }
}
