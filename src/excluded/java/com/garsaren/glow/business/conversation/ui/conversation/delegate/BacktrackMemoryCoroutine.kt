/*
 * Runs a memory backtrack for the conversation feed: a loading state is shown while messages are
 * deleted back to the backtrack point, then cleared. Next, the action's source message, if any, is
 * deleted on the IO dispatcher, and a locally built aside message announcing completion is
 * inserted. Only a successful insert triggers a full list refresh and a message re-render.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ConversationFeedFragment
import unnamed.ImConversationManager
import unnamed.GsonProvider
import unnamed.TextContent
import unnamed.ListRefreshEvent
import unnamed.ListRefreshType
import unnamed.LoadingState
import unnamed.MessageDirection
import unnamed.MessageType
import unnamed.RefreshPayloads
import unnamed.ResourceUtils
import unnamed.UserMessageItemBinder

internal suspend fun backtrackMemory(
    conversationFragment: ConversationFeedFragment,
    memoryBackTrackAction: MemoryBackTrackAction,
    conversationListDelegate: ConversationListDelegate,
) {
    val viewModel = conversationFragment.viewModel
    val backtrackMessageId = memoryBackTrackAction.messageId
    val characterId = viewModel.npcInfo.npcAccount
    viewModel.loadingState.value =
        LoadingState(R.string.back_track_ing)
    // The loading state set just above is replaced only after this call returns.
    conversationListDelegate.deleteUntilBackTrack(characterId, backtrackMessageId)
    viewModel.loadingState.value = TextContent()
    val message = Message(
        MessageBody(ResourceUtils.getString(R.string.done_with_back_track_message)),
        "",
        MessageDirection.RECEIVED,
        MessageType.ASIDE,
        characterId,
        System.currentTimeMillis(),
        GsonProvider.toJson(Extension(asideType = "3"))
    )
    val received = memoryBackTrackAction.fromMessage
    // A null fromMessage skips this deletion, and its Boolean result is ignored.
    received?.let {
        withContext(Dispatchers.IO) {
            backtrackAsideCheck(it)
        }
    }

    // When the insert fails, no refresh event is posted and nothing is re-rendered.
    if (ImConversationManager.insertMessage(characterId, message)) {
        viewModel.listRefreshEvent.value =
            ListRefreshEvent(
                ListRefreshType.REFRESH,
                RefreshPayloads.empty(),
            )
        UserMessageItemBinder.refreshMessages(viewModel)
    }
}
