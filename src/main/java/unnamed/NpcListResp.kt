/*
 * Gson model of a paged NPC list. hasMore and npcList are nullable, so callers must handle null
 * even though both have defaults.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBean

class NpcListResp(
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("npc_list")
    val npcList: List<NpcBean>? = emptyList()
)
