/*
 * Conversation helpers for memory actions in an NPC chat. Three entry points open the multi-select
 * activity with BACK_TRACK_MEMORY, LOAD_MEMORY or CREATE_STUFF, and a confirm dialog either runs a
 * clear action the caller passes in or opens the CREATE_STUFF flow. A back-track runs under a
 * shared mutex. It first records the target message id in the conversation extension. It then
 * deletes every newer message, from the given list if that list holds the target, or else page by
 * page from storage. Finally it inserts a received aside and clears the pending id only if that
 * insert succeeds.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment.ButtonIndex.BOTTOM
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment.ButtonIndex.TOP
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.MessageDirection.RECEIVED
import unnamed.MessageType.ASIDE
import unnamed.ConversationCreateType.BACK_TRACK_MEMORY
import unnamed.ConversationCreateType.CREATE_STUFF
import unnamed.ConversationCreateType.LOAD_MEMORY

// Deletes messages from the newest one backwards; returns true once the message with stopMsgId is reached.
suspend fun deleteMessage(messages: List<Message>, npcAccount: String, stopMsgId: String): Boolean {
    // The message with stopMsgId is never deleted. A list without it is emptied entirely and false
    // is returned. Example: ids [a, b, c] with stop b deletes only c and returns true.
    for (messageIndex in messages.lastIndex downTo 0) {
        val message = messages[messageIndex]
        if (message.id == stopMsgId) {
            return true
        }
        ImConversationManager.deleteMessage(npcAccount, message.id)
    }

    return false
}

private suspend fun deleteMessageUntilBackTrackMessage(messages: List<Message>?, npcAccount: String, stopMsgId: String) {
    withContext(AppDispatchers.io()) {
        // When the caller's list already holds the target, deleting from that list is enough and
        // storage is not paged. The result of deleteMessage is ignored here.
        if (messages?.firstOrNull { it.id == stopMsgId } != null) {
            deleteMessage(messages, npcAccount, stopMsgId)
            return@withContext
        }

        // These checks return early when storage is empty or lacks the target. Without the second
        // check, the loop below would delete every stored message.
        if (ImConversationManager.getMessageCount(npcAccount) <= 0) return@withContext
        if (ImConversationManager.findMessage(npcAccount, stopMsgId) == null) return@withContext

        // 还有更多消息
        var lastPageFirstMsgId: String? = ""
        while (lastPageFirstMsgId != null) {
            // Each pass reloads the 50 newest stored messages. Because the previous pass deleted
            // its page, each load reaches older ones. Example: with 120 stored messages whose 31st
            // oldest is the target, pass one deletes the newest 50, and pass two deletes 39 more
            // and stops at the target, leaving 31.
            val lastPageList = ImConversationManager.loadRecentMessages(npcAccount, 50)
            val finish = deleteMessage(lastPageList, npcAccount, stopMsgId)
            if (!finish) {
                // An empty page gives null and ends the loop.
                lastPageFirstMsgId = lastPageList.firstOrNull()?.id
            } else {
                lastPageFirstMsgId = null
            }
        }
    }
}

fun startBackTrackMemory(
    context: Context,
    npcBean: NpcBean,
    fromMessage: Message?,
    background: String,
    eventParam: MultiMessageEventParam,
) {
    // This differs from startLoadMemory only in the create type. Both pass the caller's message,
    // background and event parameters through unchanged.
    MultiSelectConversationActivity.start(
        context = context,
        param = MultiMessageParam(
            type = BACK_TRACK_MEMORY,
            npcBean = npcBean.toNpcBaseBean(),
            fromMessage = fromMessage,
            npcBackground = background,
            eventParam = eventParam
        ),
    )
}

fun showClearMemoryDialog(
    context: Context,
    fragmentManager: FragmentManager,
    npcBean: NpcBean,
    memoryActionType: EntryPoint,
    doClearMemory: () -> Unit
) {
    // A click does not dismiss the dialog by itself, because dismissAfterClick is false, so each
    // branch decides whether to close it. Taps outside the dialog cannot cancel it.
    CommonInfoTripleButtonDialogFragment.show(
        fragmentManager,
        getString(R.string.reset_dialog_content),
        getString(R.string.reset_dialog_confirm),
        getString(R.string.hold_on),
        getString(R.string.create_memory_album_save),
        cancelableOutside = false,
        dismissAfterClick = false,
        onClick = { dialog, button ->
            when (button) {
                // The clear action runs before the dialog is dismissed.
                TOP -> {
                    doClearMemory()
                    dialog?.dismissAllowingStateLoss()
                }

                // This branch leaves the dialog open. The avatar URL, or an empty string, is used
                // as the background, and the fixed event parameters carry the caller's EntryPoint
                // as operateType.
                BOTTOM -> {
                    MultiSelectConversationActivity.start(
                        context = context,
                        param = MultiMessageParam(
                            type = CREATE_STUFF,
                            npcBean = npcBean.toNpcBaseBean(),
                            npcBackground = npcBean.getAvatarUrl().orEmpty(),
                            goBackWhenFinish = true,
                            eventParam = MultiMessageEventParam(
                                entrance = "aa",
                                page = "home_page",
                                tab = "home_chat",
                                operateType = memoryActionType
                            )
                        )
                    )
                }

                else -> {
                    // Any other button only closes the dialog.
                    dialog?.dismissAllowingStateLoss()
                }
            }
        },
    )
}

fun startLoadMemory(
    context: Context,
    npcBean: NpcBean,
    fromMessage: Message?,
    background: String,
    eventParam: MultiMessageEventParam,
) {
    MultiSelectConversationActivity.start(
        context = context,
        param = MultiMessageParam(
            type = LOAD_MEMORY,
            npcBean = npcBean.toNpcBaseBean(),
            npcBackground = background,
            fromMessage = fromMessage,
            eventParam = eventParam
        ),
    )
}

/**
 * One back-track at a time: a chat opened with a back-track resumes the pending one at login too,
 * and two interleaved runs would each add the aside.
 */
private val backtrackMutex = Mutex()

/**
 * Every call waits for backtrackMutex. All storage work and onSuccess of one run therefore finish
 * before the next run starts.
 */
suspend fun BaseViewModel.internalHandleBacktrackMemory(
    currentMessages: List<Message>?,
    npcAccount: String,
    msgId: String,
    fromMessage: Message? = null,
    loadingStringRes: Int = R.string.back_track_ing,
    onSuccess: (() -> Unit)? = null,
): Unit = backtrackMutex.withLock {
    loadingState.value = LoadingState(loadingStringRes)
    // The target id is saved before any deletion. Copying the existing extension keeps its other
    // fields, and a new extension is created when none exists. If the run stops early,
    // pendingBacktrackMsgId stays set.
    val ext = ImConversationManager.getExtension(npcAccount)?.copy(
        pendingBacktrackMsgId = msgId
    ) ?: ConversationExtension(msgId)
    ImConversationManager.setExtension(npcAccount, ext)

    // Deletion runs on the IO dispatcher inside the helper, and the loading state is replaced only
    // after it returns.
    deleteMessageUntilBackTrackMessage(currentMessages, npcAccount, msgId)
    loadingState.value = TextContent()
    // 添加一个回忆已经返回
    val message = Message(
        body = MessageBody(text = getString(R.string.done_with_back_track_message)),
        id = "",
        direct = RECEIVED,
        messageType = ASIDE,
        npcAccountChatWith = npcAccount,
        serverTimeMs = System.currentTimeMillis(),
        ext = GsonProvider.toJson(Extension(
            resetType = 3,
        )),
    )

    // The given message is deleted from its own conversation, npcAccountChatWith, which this code
    // does not compare with npcAccount.
    fromMessage?.let {
        // 如果删除回忆时携带了message，说明需要一并删除
        withContext(AppDispatchers.io()) {
            ImConversationManager.deleteMessage(fromMessage.npcAccountChatWith, fromMessage.id)
        }
    }

    // The aside has an empty id and the current time. Only a successful insert clears the pending
    // id and calls onSuccess, so a failed insert leaves the back-track recorded as pending.
    if (ImConversationManager.insertMessage(npcAccount, message)) {
        ImConversationManager.setExtension(npcAccount, ext.copy(pendingBacktrackMsgId = null))
        onSuccess?.invoke()
    }
}
