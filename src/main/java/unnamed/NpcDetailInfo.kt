/*
 * Holds an NPC with its linked-user and topic counts, plus a changeable remark and auto-send flag.
 */
package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.Remark

data class NpcDetailInfo(
    val npcBean: NpcBean,
    val linkedUserNum: Long, // 总关联用户数
    val topicNum: Long, // 总创建话题数
    var npcRemark: Remark? = null, // 备注信息
    var autoSendMsgStatus: Boolean = false,
)
