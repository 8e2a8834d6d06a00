package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean
import com.google.gson.annotations.SerializedName

/**
 * A page of NPC entries, as returned by `/npc/api/get_created_npc` and
 * `/npc/api/recommend_npc_by_category`.
 */
data class NpcPage(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("items")
    val items: List<Item>? = null,
) {
    /** One entry of the page. */
    data class Item(
        @SerializedName("npc") val npc: NpcBean = NpcBean(),
    )
}
