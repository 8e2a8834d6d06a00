/*
 * Fetches the reaction list from ConversationRepository on the IO dispatcher and discards the
 * result.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ConversationRepository

internal suspend fun emojiReactionsRefresh() {
    withContext(Dispatchers.IO) { ConversationRepository.getReactionList() }
}
