/*
 * Holds the conversation feed fragment's reusable callbacks: observer factories, actions that hide
 * the history entry or refresh, an action sheet for restarting memory or opening multi-select, and
 * a scroll listener. The restart path runs in the supplied coroutine scope. It marks the message,
 * resets memory on a background dispatcher, rewrites the message, drops later ones, reloads and
 * emits a restart event. The scroll listener keeps anchorPosition and anchorHeight across
 * callbacks to decide when the history entry appears. All results are written to
 * fragment.viewModel and fragment.tabViewModel.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.conversation.TopFadingRecyclerView
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActionSheet
import unnamed.ChatEvents
import unnamed.ChatMode
import unnamed.ConfirmDialogFragment
import unnamed.ConversationFeedFragment
import unnamed.ConversationManager
import unnamed.AppDispatchers
import unnamed.TextContent
import unnamed.MemoryRepository
import unnamed.MultiSelectFrom
import unnamed.ReportUtil
import unnamed.RestartMemoryEvent
import unnamed.LoadingState
import unnamed.animateShowing
import unnamed.dpToPx
import unnamed.markMessageReset
import unnamed.resString
import unnamed.showToast
import unnamed.toJson

/**
 * [ConversationFeedFragment] per-instance state and behavior.
 */
class ConversationListDelegate(
    private val coroutineScope: CoroutineScope,
    private val fragment: ConversationFeedFragment
) {

    // Last vertical scroll delta seen by the list
    private var anchorPosition = 0

    // First completely visible item when scrolling up started
    private var anchorHeight: Int? = null

    val clearFlagAction: () -> Unit = {
        fragment.viewModel.showHistoryEntry.value = false
    }

    val refreshAction: () -> Unit = {
        fragment.viewModel.refresh()
    }

    /**
     * Returns a new lambda that just invokes the given action, so callers get a distinct instance
     * with the same effect.
     */
    fun func(action: () -> Unit): () -> Unit = { action() }

    /**
     * Any non-null event runs the action whatever its content. Null emissions are ignored.
     */
    fun notNullEventObserver(action: () -> Unit) = Observer<ChatEvents.Event?> { event ->
        if (event != null) action()
    }

    /**
     * Runs the action only for true emissions; false does nothing.
     */
    fun trueEventObserver(action: () -> Unit) = Observer<Boolean> { enabled ->
        if (enabled) action()
    }

    /**
     * Cancel is a no-op. Confirming launches the whole reset sequence in the delegate's coroutine
     * scope.
     */
    private fun handleRestartMemory(message: Message) {
        ConfirmDialogFragment.show(fragment,
            title = resString(R.string.confirm),
            msg = resString(R.string.dialog_restart_chat),
            btnLeft = resString(R.string.cancel),
            btnRight = resString(R.string.csis_done),
            cancel = {},
            ok = {
                coroutineScope.launch {
                    markMessageReset(message.id)
                    fragment.viewModel.loadingState.value = LoadingState(R.string.reset_loading)
                    // The loading state is set before the background reset and replaced with
                    // TextContent right after, whatever the result, so the loader is gone before
                    // any failure toast.
                    val result = withContext(AppDispatchers.background()) {
                        MemoryRepository.resetMemory(fragment.viewModel.conversation.conversationId.toString())
                    }
                    fragment.viewModel.loadingState.value = TextContent()
                    // On failure the coroutine stops here, after the message was already marked
                    // reset at the start.
                    if (!result) {
                        showToast(R.string.network_error_retry)
                        return@launch
                    }
                    val newBody = message.body.copy(content = resString(R.string.done_with_restart_message))
                    // Keeps the existing extension's other fields and sets status to 2, or builds
                    // a fresh Extension when none exists.
                    val newExtra = message.extensionData?.copy(
                        status = 2
                    ) ?: Extension(status = 2)
                    val resetMessage = message.copy(body = newBody, extension = newExtra.toJson())
                    // Later messages are deleted first, so the rewritten message becomes the last
                    // one in the conversation.
                    withContext(AppDispatchers.background()) {
                        ConversationManager.deleteMessagesAfter(message.conversationId, message.id)
                    }
                    // Messages reload only when the update reports success. The restart event
                    // below is sent either way.
                    val success = ConversationManager.updateMessage(message.conversationId, resetMessage)
                    if (success) {
                        fragment.viewModel.reloadMessages()
                    }

                    fragment.viewModel.sendEvent(RestartMemoryEvent(message.characterId, message.id))
                }
            }
        )
    }

    /**
     * TOP restarts memory and dismisses the sheet. BOTTOM opens multi-select without dismissing.
     * Any other result only dismisses.
     */
    fun showDialog(message: Message) {
        ActionSheet.show(fragment,
            buttonListener = { msg, button ->
                when (button) {
                    ActionSheet.Result.TOP -> {
                        handleRestartMemory(message)
                        msg?.dismissAllowingStateLoss()
                    }

                    ActionSheet.Result.BOTTOM -> {
                        MultiSelectConversationActivity.start(
                            fragment.requireContext(),
                            MultiMessageParam(
                                from = MultiSelectFrom.CREATE_STUFF,
                                characterId = fragment.viewModel.conversation.characterId,
                                lastMessageId = "",
                                isAttach = true,
                                eventParams = MultiMessageEventParam(
                                    "aa",
                                    "home_page",
                                    "home_chat"
                                )
                            )
                        )
                    }

                    else -> {
                        msg?.dismissAllowingStateLoss()
                    }
                }
            })
    }

    fun scrollChangeLis(recyclerView: TopFadingRecyclerView): View.OnScrollChangeListener {
        val newScrollChangeListener = View.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (fragment.viewModel.chatMode.value == ChatMode.STORY) {
                return@OnScrollChangeListener
            }
            when {
                // Entering a run of positive oldScrollY records the first completely visible
                // position as the anchor. takeIf drops -1, which is returned when no item is fully
                // visible.
                oldScrollY > 0 && anchorPosition <= 0 -> {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    val firstPosition = layoutManager
                        ?.findFirstCompletelyVisibleItemPosition()
                        ?.takeIf { it >= 0 }
                    if (firstPosition != null) {
                        anchorHeight = firstPosition
                    }
                }

                // Still in a positive run, so compare with the anchor. For example, anchor 40 and
                // first visible 20 gives 20 > 15 and the entry is shown, while first visible 30
                // gives 10 and nothing happens. A missing anchor falls back to firstPosition,
                // which gives 0.
                oldScrollY > 0 && anchorPosition > 0 -> {
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    val firstPosition = layoutManager
                        ?.findFirstCompletelyVisibleItemPosition()
                        ?.takeIf { it >= 0 }
                    if (firstPosition != null) {
                        val localAnchorHeight = anchorHeight ?: firstPosition
                        if (localAnchorHeight - firstPosition > 15) {
                            // A null expand value counts as collapsed.
                            val isExpanded = fragment.tabViewModel.expand.value ?: false
                            if (isExpanded) {
                                // Collapse the tab first and give it time before showing the history entry
                                fragment.tabViewModel.expand.value = false
                            }
                            // The delay is 1000 ms after collapsing the tab, otherwise 0, which
                            // still runs after the current callback. Exceptions from showing the
                            // entry are swallowed.
                            v.postDelayed(
                                {
                                    try {
                                        fragment.viewModel.showHistoryEntry.value = true
                                        fragment.binding.chatHistoryEntry.animateShowing(
                                            positionY = fragment.tabViewModel.tabHeight + 45.dpToPx()
                                        )
                                    } catch (e: Exception) {
                                    }
                                },
                                if (isExpanded) 1000L else 0L
                            )
                        }
                    }
                }

                // A negative oldScrollY after a non-negative one clears the anchor, so the next
                // positive run records a new one. An oldScrollY of 0 matches no branch.
                oldScrollY < 0 && anchorPosition >= 0 -> {
                    anchorHeight = null
                }
            }
            // Stored so the next callback can tell whether it starts or continues a run.
            anchorPosition = oldScrollY
            ReportUtil.e("scrolltest") { "scrollY = $scrollY, oldScrollY = $oldScrollY" }
        }
        return newScrollChangeListener
    }

}
