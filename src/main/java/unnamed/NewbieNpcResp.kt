/*
 * Gson-mapped response with an npc_list of NpcBean, empty by default, and an optional base_resp.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBean

data class NewbieNpcResp(
    @SerializedName("npc_list") var npcList: List<NpcBean> = emptyList(),
    @SerializedName("base_resp") val baseResp: BaseResp? = null,
)
