/*
 * Deletes the message keyed by its npcAccountChatWith and id, and returns the delete call's
 * Boolean result.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import com.garsaren.glow.common.bean.message.Message
import unnamed.ImConversationManager

internal suspend fun loadMemoryCheck(it: Message): Boolean {
    return ImConversationManager.deleteMessage(it.npcAccountChatWith, it.id)
}
