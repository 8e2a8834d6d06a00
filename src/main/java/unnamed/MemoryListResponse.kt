/*
 * Gson maps a memory-list reply onto these fields by the snake_case keys given in @SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBaseBean

/**
 * hasMore and both lists are nullable, so readers must handle null.
 */
class MemoryListResponse(
    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse(),
    @SerializedName("has_more")
    val hasMore: Boolean? = false,
    @SerializedName("npc_list")
    val npcList: List<NpcBaseBean>? = null,
    @SerializedName("memory_statistics")
    val statisticList: List<MemoryCountInfo>? = null,
)
