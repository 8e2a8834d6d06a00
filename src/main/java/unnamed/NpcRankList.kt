package unnamed

import com.google.gson.annotations.SerializedName

/** One NPC ranking (`/npc/api/get_rank_list`), best first. */
data class NpcRankList(
    @SerializedName("base_resp")
    val baseResp: BaseResp? = null,
    @SerializedName("rank_list")
    val npcs: List<NpcForRank>? = null,
)
