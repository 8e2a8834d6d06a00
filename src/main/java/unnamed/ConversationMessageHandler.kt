package unnamed

import android.os.Parcelable
import androidx.lifecycle.Observer
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.bean.quest.QuestInfo

/**
 * The observers and lifecycle actions the chat list registers on its fragment (see
 * ConversationListDelegate.registerConversationList). Each holds the fragment it was made for.
 */
object ConversationMessageHandler {

    /**
     * While the IM account is logged out for a ban, nothing more is on its way: the NPC's pending
     * typing row is dropped and the loading state ends.
     */
    class LogoutBannedMessageHandler(
        private val fragment: ConversationFeedFragment
    ) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            if (!value) return
            val viewModel = fragment.viewModel
            viewModel.getPendingRunnable()?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
            viewModel.setPendingRunnable(null)
            viewModel.getLoadCallback()?.stop()
            viewModel.setLoadCallback(null)
            viewModel.setLoading(false)
        }
    }

    /**
     * The NPC status arrives once the IM is logged in for this chat; an active NPC has its
     * conversation loaded from the store.
     */
    class NpcStateChangeHandler(
        private val fragment: ConversationFeedFragment
    ) : Observer<NpcStatus?> {
        override fun onChanged(value: NpcStatus?) {
            if (value?.isActive == true) {
                fragment.viewModel.refreshMessages(null)
            }
        }
    }

    /**
     * The memory action the chat was opened with, when it is for this fragment's NPC: handed to
     * the matching handler of the fragment, then cleared from the shown item so it runs once.
     */
    class ResetMessageHandler(
        private val fragment: ConversationFeedFragment
    ) : Observer<Parcelable?> {
        override fun onChanged(value: Parcelable?) {
            val npcId = fragment.viewModel.npcBean.npcGroupId
            val item = fragment.parentViewModel.currentItem.value
            with(fragment) {
                when (value) {
                    is MemoryLoadAction -> if (value.npcId == npcId) {
                        item?.memoryLoadAction = null
                        handleLoadMemory(value)
                    }

                    is MemoryBackTrackAction -> if (value.npcId == npcId) {
                        item?.memoryBackTrackAction = null
                        handleBacktrackMemory(value)
                    }

                    is MemoryClearAction -> if (value.npcId == npcId) {
                        item?.memoryClearAction = null
                        handleRestartMemory(value)
                    }

                    else -> {}
                }
            }
        }
    }

    /** A prepared line for this chat is sent as the user's message, then cleared. */
    class PendingTextMessageHandler(
        private val fragment: ConversationFeedFragment
    ) : Observer<String?> {
        override fun onChanged(value: String?) {
            if (value.isNullOrBlank()) return
            fragment.parentViewModel.pendingTextLiveData.value = null
            fragment.sendText(value)
        }
    }

    /**
     * The quest of the chat changed (a topic switch restarts the story): the list reloads from the
     * store once the IM is logged in (before that, the login loads it).
     */
    class ListRefreshHandler(
        private val fragment: ConversationFeedFragment
    ) : Observer<QuestInfo?> {
        override fun onChanged(value: QuestInfo?) {
            if (ImConversationManager.isLoggedIn2()) {
                fragment.viewModel.refreshMessages(null)
            }
        }
    }

    /**
     * On every resume the function panel's entries are rebuilt: records and the teenager mode
     * they depend on may have changed meanwhile.
     */
    class ResumeActionHandler(
        private val fragment: ConversationFeedFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.refreshFunctionList()
        }
    }

    /** On pause the selected bubble is released and the function panel closed. */
    class PauseActionHandler(
        private val fragment: ConversationFeedFragment
    ) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.clearSelectedBubble()
            fragment.viewModel.setCurrentItem(null)
            fragment.viewModel.showConversationMoreFunctionPanel().value = false
        }
    }
}
