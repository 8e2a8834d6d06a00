/*
 * Deletes the given message via ConversationManager by its accountId and id, returning the call's
 * result.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import com.garsaren.glow.common.bean.message.Message
import unnamed.ConversationManager

internal suspend fun backtrackAsideCheck(it: Message): Boolean {
    return ConversationManager.deleteMessage(it.accountId, it.id)
}
