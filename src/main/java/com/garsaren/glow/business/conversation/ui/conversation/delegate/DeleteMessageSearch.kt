/*
 * Deletes messages from the list's end backward until one has messageId; that one is kept and true
 * returned, or false once every message is deleted.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import com.garsaren.glow.common.bean.message.Message
import unnamed.ImConversationManager

internal suspend fun deleteMessageSearch(
    list: List<Message>,
    messageId: String,
    accountId: String
): Boolean {
    for (index in list.lastIndex downTo 0) {
        val message = list[index]
        if (message.id != messageId) {
            ImConversationManager.deleteMessage(accountId, message.id)
        } else {
            return true
        }
    }
    return false
}
