package unnamed

import com.garsaren.glow.common.bean.npc.multi_img.ImgWallBean
import com.google.gson.annotations.SerializedName

/**
 * Reply of `/npc/api/multi_img/img_wall`: the images of an NPC's private gallery for the user
 * (null or empty when there are none) and how many more may be added.
 */
data class GalleryState(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("img_list")
    val items: List<ImgWallBean>? = null,
    @SerializedName("quota")
    val quota: Quota? = null,
) {
    /** The gallery's image quota: [count] images held out of [maxCount]. */
    data class Quota(
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("max_count")
        val maxCount: Int = 0,
    ) {
        /** True while another image may be added. */
        val isAvailable: Boolean get() = count < maxCount
    }
}
