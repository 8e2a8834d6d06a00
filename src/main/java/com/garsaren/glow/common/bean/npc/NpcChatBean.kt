/*
 * Chat-list entry for one NPC, built for Parcelable transfer; hasUnread decides whether the entry
 * counts as unread.
 */
package com.garsaren.glow.common.bean.npc

import android.os.Parcelable
import com.garsaren.glow.common.bean.message.Message
import unnamed.MessageType
import unnamed.NpcState

/**
 * npc聊天列表
 */
@kotlinx.android.parcel.Parcelize
data class NpcChatBean(
    val npcBean: NpcBean,
    val type: NpcState,
    val unReadCount: Int = 0,
    val lastMessage: Message? = null,
    val pageParam: PageParam? = null
) : Parcelable {
    /**
     * 有未读
     */
    fun hasUnread(): Boolean {
        return when {
            unReadCount > 1 -> true
            // With exactly one unread, it counts only when the last message is not ASIDE; a null
            // lastMessage also returns true.
            unReadCount == 1 -> lastMessage?.messageType != MessageType.ASIDE
            else            -> false
        }
    }
}
