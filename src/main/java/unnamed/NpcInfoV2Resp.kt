/*
 * Gson-mapped response bundling base status, NPC details, quest data and an NPC remark under
 * snake_case JSON keys.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.npc.NpcRemark
import com.garsaren.glow.common.bean.quest.QuestInfo

/**
 * Every parameter has a default, so a no-arg constructor exists and keys missing from the JSON
 * keep these non-null defaults.
 */
data class NpcInfoV2Resp(
    @SerializedName("base_resp") val baseResp: BaseResp = BaseResp(),
    @SerializedName("npc_info") val npcInfo: NpcInfo = NpcInfo(),
    @SerializedName("quest_info") val questInfo: QuestInfo = QuestInfo(),
    @SerializedName("npc_remark") val npcRemark: NpcRemark = NpcRemark()
)
