/*
 * A Gson model that pairs a status under base_resp with an NpcBean under npc_info.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBean

data class NpcInfoResp(

    @SerializedName("base_resp")
    val baseResp: StatusResponse = StatusResponse(),

    @SerializedName("npc_info")
    val npcBean: NpcBean,
)
