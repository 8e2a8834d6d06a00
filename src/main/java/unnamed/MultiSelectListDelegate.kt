/*
 * Drives the recycler list of a multi-select conversation screen: the adapter registers one view
 * delegate per item model, and each one routes selection taps to the fragment's view model as a
 * toggle of the current state. registerConversationList must run first, because it stores the
 * fragment that the lazy adapter, impression manager, player helper and message listener all read
 * when first touched. It observes the view model's message list and feeds each list to both the
 * adapter and a diff callback. The first list gets a one-time scroll to the start message, and
 * later lists only follow their scroll target. Messages arriving from the conversation manager
 * trigger a reload of the latest messages and a request to scroll to the bottom.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.util.runOnceOnDestroy
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

class MultiSelectListDelegate : DelegateContracts.ConversationListDelegate {
    /**
     * Set only in registerConversationList; every lazy member below reads it, so none of them may
     * be touched before that call.
     */
    private lateinit var fragment: MultiSelectConversationFragment
    private val impressionManager by lazy { ImpressionManager(fragment) }
    private val expandHelper by lazy { VoicePlayerPresenter(fragment) }
    /**
     * True until the first non-empty message list arrives, so the start-message positioning
     * happens only once.
     */
    private var scrollPending = true

    private val differ = MessageDiffCallback()

    override val adapter by lazy {
        SafeMultiTypeAdapter().also {
            // With stable ids on, each registered item model must give its row an id that stays
            // the same across list updates.
            it.setHasStableIds(true)
            val onExpand = { item: ExpandableMessageItem ->
                onMessageExpand(item)
            }
            // Every selection callback passes the inverse of isSelected, so tapping a selected row
            // deselects it and tapping an unselected row selects it.
            it.register(
                UserMessageDelegate.ConversationMessageModel::class.java,
                UserMessageDelegate(
                    onSelectClick = { item, isSelected -> fragment.viewModel.onItemSelectionChanged(item, !isSelected) },
                    impressionManager = impressionManager,
                    onExpand = onExpand
                )
            )
            it.register(
                AiMessageDelegate.AiMessageModel::class.java,
                AiMessageDelegate(
                    onVoiceClick = { message ->
                        expandHelper.setAdapter(it)
                        expandHelper.play(message.url)
                    },
                    { emptyList() },
                    { emptyList() },
                    { _, _, _ -> },
                    { },
                    { _, _ -> },
                    onSelectClick = { item, isSelected -> fragment.viewModel.onItemSelectionChanged(item, !isSelected) },
                    { },
                    onExpand = onExpand,
                    impressionManager = impressionManager,
                    showReaction = false,
                )
            )
            it.register(
                SelectableAdapter.SelectableItem::class.java,
                SelectableAdapter(
                    impressionManager = impressionManager,
                    onSelectClick = { item, isSelected -> fragment.viewModel.onItemSelectionChanged(item, !isSelected) }
                )
            )
            it.register(
                AiBackupMessageAdapter.BackupMessageItem::class.java,
                AiBackupMessageAdapter(
                    impressionManager = impressionManager,
                    onSelectClick = { item, isSelected -> fragment.viewModel.onItemSelectionChanged(item, !isSelected) }
                )
            )
            it.register(
                LoadMarker.LoadMarkerItem::class.java,
                LoadMarker(
                    onLoadMore = {
                        runOnMainThread {
                            // Here `it` is the LoadMarker callback's Boolean, not the adapter:
                            // true (the marker above the list) loads older messages, false the
                            // newer ones.
                            if (it) {
                                fragment.viewModel.loadOldestMessages()
                            } else {
                                fragment.viewModel.loadLatestMessages()
                            }
                        }
                    },
                    impressionManager = impressionManager,
                )
            )
        }
    }

    private fun onMessageExpand(item: ExpandableMessageItem) {
        val newValue = false
        item.getExpandedState().value = newValue
    }

    override fun restoreScrollPosition() {
        // Returns early when the layout manager is not linear, nothing is visible (-1), or the
        // last visible index falls outside the items, so subList stays in range; with first 3 and
        // last 7 it takes items 3 to 7.
        val lm = fragment.viewBinding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = lm.findFirstVisibleItemPosition()
        if (firstVisible < 0) return
        val lastVisible = lm.findLastVisibleItemPosition()
        val readyList = adapter.items.also { if (lastVisible < 0 || lastVisible >= it.size) return }
        if (firstVisible > lastVisible) return

        val visibleItems = readyList.subList(firstVisible, lastVisible + 1)
        // Back-track memory selects only the first visible selectable message row in MULTI_SELECT
        // mode; every other type selects a range starting from the first visible selectable item
        // of any kind.
        when (fragment.messageParam.type) {
            MemoryParamType.BACK_TRACK_MEMORY -> {
                val singleItem = visibleItems.firstOrNull { it is SelectableItem && it is MessageItem && it.mode == ChatMode2.MULTI_SELECT }
                if (singleItem is SelectableItem) {
                    fragment.viewModel.selectSingleBackTrackItem(singleItem)
                }
            }
            else -> {
                val singleItem = visibleItems.firstOrNull { it is SelectableItem }
                if (singleItem is SelectableItem) {
                    fragment.viewModel.selectRangeFromItem(singleItem)
                }
            }
        }
    }

    override fun MultiSelectConversationFragment.registerConversationList() {
        this@MultiSelectListDelegate.fragment = this
        val rv = fragment.viewBinding.recyclerView
        impressionManager.setRecyclerView(rv)
        // Adds the listener here and removes it once on destroy; its lazy label reads the fragment
        // stored just above, so this must come after that assignment.
        ImConversationManager.addMessageListener(timelineListener)
        fragment.runOnceOnDestroy { ImConversationManager.removeMessageListener(timelineListener) }
        fragment.viewModel.messageList.observe(fragment.viewLifecycleOwner) { msgList ->
            val messages = msgList?.items
            // Null or empty lists are ignored, which keeps the previous items and leaves the
            // first-scroll flag pending.
            if (messages.isNullOrEmpty()) return@observe
            adapter.items = messages
            // The adapter gets the new list before the diff result is dispatched to it, so the
            // notified positions refer to these items.
            differ.submitList(messages).computeDiffResult().dispatchUpdatesTo(adapter)

            if (scrollPending) {
                scrollPending = false
                val recyclerView = fragment.viewBinding.recyclerView
                // The flag is already cleared here, so a non-linear layout manager means the first
                // scroll is skipped for good.
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return@observe
                val param = fragment.viewModel.param
                // Finds the row whose message id matches the start message; when there is no
                // match, the list opens at its last item instead.
                val newIndex = messages.indexOfFirst { it is MessageItem && it.message.id == param.startMessageId }
                if (newIndex >= 0) {
                    // When requested, the start message row is also marked as selected before the
                    // scroll happens.
                    if (param.selectStartMessage) {
                        (adapter.items[newIndex] as? SelectableItem)?.let { selectableItem ->
                            fragment.viewModel.onItemSelectionChanged(selectableItem, true)
                        }
                    }
                    // Centres the bubble: height 1000 with a 200 bubble gives (1000 - 200) * 0.5 =
                    // 400 px; with no bubble height, half the view height.
                    val offset = (recyclerView.height - (param.originBubbleHeight ?: 0)) * 0.5F
                    lm.scrollToPositionWithOffset(newIndex, offset.roundToInt())
                } else {
                    lm.scrollToPosition(messages.lastIndex)
                }
            } else {
                // Later lists scroll only when their target is the bottom or the top; any other
                // target leaves the position unchanged.
                val index = when (msgList.scrollTarget) {
                    ScrollTarget.TO_BOTTOM -> messages.lastIndex
                    ScrollTarget.TO_TOP -> 0
                    else -> null
                } ?: return@observe
                (fragment.viewBinding.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(index)
            }
        }

        fragment.lifecycleScope.launch(AsyncHandlers.fastMainScope) {
            val memoryId = fragment.viewModel.param.npcBean.getImAccount()
            val conversationExtension = ImConversationManager.getExtension(memoryId)
            // A non-empty pending backtrack message id stored in the conversation extension is
            // passed to the view model with a loading text before any messages are loaded.
            conversationExtension?.pendingBacktrackMsgId?.takeIf { it.isNotEmpty() }?.let { msgId ->
                fragment.viewModel.internalHandleBacktrackMemory(
                    null,
                    npcAccount = memoryId,
                    msgId = msgId,
                    loadingStringRes = R.string.loading
                )
            }
            val startMessageId = fragment.viewModel.param.startMessageId
            runOnMainThread {
                // A blank start id loads the newest messages; otherwise messages on both sides of
                // the start id are loaded, and the observer then positions the list.
                if (startMessageId.isBlank()) {
                    fragment.viewModel.loadLatestMessages()
                } else {
                    fragment.viewModel.loadOldestAndLatestMessages(fragment.viewModel.param.startMessageId)
                }
            }
        }
    }

    /**
     * Created on first access, so fragment must already be set; its label is the npc account from
     * the fragment's message param.
     */
    private val _listener by lazy {
        object : MessageListener {
            override val label: String = fragment.messageParam.npcBean.getImAccount()

            override fun onMessageReceived(messages: List<Message>) {
                Logger2.e("multi-select") { "receive ${messages.size} messages" }
                runOnMainThread {
                    // Reloads with the count of received messages, then flags that the view should
                    // scroll to the bottom; both steps run on the main thread.
                    fragment.viewModel.loadLatestMessages(messages.size)
                    fragment.viewModel.scrollToBottomVisibleLiveData.value = true
                }
            }
        }
    }

    /**
     * Exposes the single lazy listener, so adding and removing it use the same instance.
     */
    val timelineListener: MessageListener
        get() {
            return _listener
        }
}
