/*
 * Gson-mapped page of NPC search results; hasMore and npcList are nullable, while baseResp
 * defaults to a new StatusResponse.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBean

data class PagingSearchNpcResp(
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("npc_cards")
    val npcList: List<NpcBean>? = null
)
