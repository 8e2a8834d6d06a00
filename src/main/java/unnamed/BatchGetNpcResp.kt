/*
 * Gson model of a batch NPC response. Every field has a Kotlin default, so the model can be built
 * with no arguments and starts with empty lists, no assistant and a total of zero.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcBean

data class BatchGetNpcResp(
    // 响应结果
    @SerializedName("base_resp")
    val baseResp: BaseResp = BaseResp(),

    // npc列表
    @SerializedName("npc_list")
    val npcList: List<NpcBean> = emptyList(),

    // 觉醒的npc列表
    @SerializedName("awake_list")
    val awakeList: List<NpcBean> = emptyList(),

    @SerializedName("assistant")
    val assistant: NpcBean? = null,

    // 总数量
    @SerializedName("total")
    val total: Int = 0
)
