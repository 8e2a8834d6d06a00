/*
 * Summarises an NPC conversation; hasUnread treats one unread as unread unless the last message is
 * an ASIDE.
 */
package unnamed

import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcInfo

class NpcConversationItem(val npcInfo: NpcInfo, val unReadCount: Int = 0, val lastMessage: Message? = null) {

    fun hasUnread(): Boolean {
        return unReadCount > 1 || (unReadCount == 1 && lastMessage?.messageType != MessageType.ASIDE)
    }
}
