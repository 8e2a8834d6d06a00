/*
 * Announces a finished memory load in the conversation feed. An aside message is built from two
 * concatenated strings, and its extension holds asideType "4" and the loaded memoryId. The
 * action's source message, when present, is deleted on the IO dispatcher before the aside is
 * inserted, and messages are re-rendered only if the insert succeeds.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ConversationFeedFragment
import unnamed.ImConversationManager
import unnamed.GsonProvider
import unnamed.MessageDirection
import unnamed.MessageLocation
import unnamed.MessageType
import unnamed.ResourceUtils
import unnamed.UserMessageItemBinder

internal suspend fun loadMemory(
    conversationFragment: ConversationFeedFragment,
    memoryLoadAction: MemoryLoadAction
) {
    val viewModel = conversationFragment.viewModel
    val loadId = memoryLoadAction.memoryId
    val characterId = viewModel.npcInfo.npcAccount
    val message = Message(
        MessageBody(
            ResourceUtils.getString(R.string.done_with_loaded_message) + ResourceUtils.getString(
                R.string.check_loaded_info
            )
        ),
        "",
        MessageDirection.RECEIVED,
        MessageType.ASIDE,
        characterId,
        System.currentTimeMillis(),
        GsonProvider.toJson(Extension(asideType = "4", memoryId = loadId))
    )
    val received = memoryLoadAction.fromMessage
    // A null fromMessage skips deletion, and the result from loadMemoryCheck is discarded.
    received?.let {
        withContext(Dispatchers.IO) {
            loadMemoryCheck(it)
        }
    }

    if (ImConversationManager.insertMessage(characterId, message)) {
        UserMessageItemBinder.refreshMessages(viewModel)
    }
    // Runs even when the insert failed, and locates by the ids of the locally built message.
    viewModel.locateMessage(MessageLocation(message.localId, message.id))
}
