package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean
import com.google.gson.annotations.SerializedName

/**
 * A page of the recommended feed (`/npc/api/get_rec_feed`); each item may carry an NPC card.
 */
data class RecFeedPage(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("items")
    val items: List<FeedItem>? = null,
) {
    /** One feed entry; [npcCard] is null for entries that are not NPCs. */
    data class FeedItem(
        @SerializedName("npc_card") val npcCard: NpcCard? = null,
    )

    /** The NPC shown by a feed entry. */
    data class NpcCard(
        @SerializedName("npc") val npc: NpcBean? = null,
    )
}
