/*
 * Drives the chat list of a conversation feed fragment: it wires the RecyclerView's touch, scroll
 * and impression tracking, builds the adapter with one binder per item kind, and routes binder
 * callbacks to menus, emoji reactions, multi-select screens and memory actions.
 * registerConversationList must run first, because it stores the fragment that every other method
 * and both lazy properties read. Memory load and back-track actions arrive through home LiveData
 * filtered by NPC id. Back-tracking deletes stored messages up to a target on the IO dispatcher
 * and then reloads the list. Reactions and reset hints update the UI first and then call
 * ConversationManager.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.business.home.api.bean.HomeActionEventParams
import com.garsaren.glow.business.home.api.bean.HomeActionToConversationTab
import com.garsaren.glow.business.home.api.bean.MemoryBackTrackAction
import com.garsaren.glow.business.home.api.bean.MemoryLoadAction
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem
import com.garsaren.glow.common.util.doOnResume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AsideItemBinder
import unnamed.ChatMessageItem
import unnamed.ConfirmDialog
import unnamed.ConversationFeedFragment
import unnamed.ConversationListContract
import unnamed.ConversationManager
import unnamed.ConversationMode
import unnamed.CopyMenuItem
import unnamed.DividerItemBinder
import unnamed.EmojiConfigManager
import unnamed.EmojiReportTracker
import unnamed.EmptyMessageItemBinder
import unnamed.IHomeService
import unnamed.INpcService
import unnamed.IThemeService
import unnamed.ImageMessageItemBinder
import unnamed.ListFactory
import unnamed.Logger
import unnamed.ThreadUtils
import unnamed.MemoryAsideItemBinder
import unnamed.MessageDirection
import unnamed.MessageItem
import unnamed.MessageMenuFactory
import unnamed.MessageScope
import unnamed.MultiSelectMenuItem
import unnamed.MultiSelectType
import unnamed.NegativeFeedbackDialog
import unnamed.NpcCardItemBinder
import unnamed.NpcGreetingItemBinder
import unnamed.NpcMessageItemBinder
import unnamed.ReactionItem
import unnamed.ReactionRequest
import unnamed.ResetHintData
import unnamed.ResetType
import unnamed.ResourceUtils
import unnamed.ServiceLocator
import unnamed.UserMessageItemBinder
import unnamed.WelcomeItemBinder
import unnamed.wh0
import kotlin.math.abs

/**
 * 对话列表代理
 */
class ConversationListDelegate : ConversationListContract.Delegate {
    /**
     * Set only in registerConversationList. Any method or lazy property that reads it before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ConversationFeedFragment

    /**
     * 手指按下的位置
     */
    private var touchDownX = 0F
    /**
     * Recorded only while the input is focused or a panel is open. Other taps leave these values
     * stale, and the stale values are never read.
     */
    private var touchDownY = 0F

    /**
     * 列表滚动距离及其起始位置
     */
    private var scrollDistance = 0
    /**
     * Offset that scrollDistance is measured from. Null means the next scroll event takes its own
     * offset as the anchor. For example, an anchor of 300 and an offset of 420 give a
     * scrollDistance of 120. openLongImageForVisibleItem clears it.
     */
    private var anchorHeight: Int? = null

    /**
     * Built on first access with the current fragment. That first access must therefore come after
     * fragment is set, which registerConversationList and the adapter binders both guarantee.
     */
    private val impressionManager by lazy { ImpressionManager(fragment) }

    /**
     * 删除消息直到回溯消息
     */
    private suspend fun deleteMessageUntilBackTrackMessage(npcAccount: String, backTrackMsgId: String) {
        // 在当前列表中查找是否包含msgId
        val messageList = fragment.viewModel.messageListState.value?.items
            ?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { (it as? MessageItem)?.message }
        // messageList is null when the state has no items, and the find then yields null. Only
        // MessageItem entries count, and they are kept in list order.
        val backTrackMessage = messageList?.find { it.id == backTrackMsgId }
        if (backTrackMessage != null) {
            // Deletes the listed messages that come before the back-track id and keeps the target
            // and everything after it. The returned flag is not needed here.
            checkStopMessageInBatches(messageList, npcAccount, backTrackMsgId)
            return
        }

        val conversationDao = ConversationManager
        // An empty store has nothing to delete, so the method stops.
        val conversationCount = conversationDao.getMessageCount(npcAccount)
        if (conversationCount <= 0) {
            return
        } else {
            // If the target is not stored at all, nothing is deleted, so no unrelated messages are
            // removed.
            val msg = conversationDao.getMessage(npcAccount, backTrackMsgId)
            // 数据库中没有回溯消息
            msg ?: return

            // The cache is tried before paging the database, using the same delete-until-target
            // rule.
            val cachedMessages = conversationDao.getCachedMessages(npcAccount)
            // 在缓存列表中查找回溯消息
            val cachedBackTrackMessage = conversationDao.getCachedMessages(npcAccount).find { it.id == backTrackMsgId }
            cachedBackTrackMessage?.let {
                checkStopMessageInBatches(cachedMessages, npcAccount, backTrackMsgId)
                return
            }
            // Each pass repeats the same query with an empty cursor, so it sees whatever remains
            // after the previous pass's deletions. lastMessageId only acts as a continue flag. It
            // becomes null when a page reaches the target or when a page comes back empty.
            var lastMessageId: String? = ""
            // 每批处理后从头重新查询，直到找到回溯消息
            do {
                // 每次查询50条
                val pageList = conversationDao.queryMessages(npcAccount, "", 50)
                val listIsStop = checkStopMessageInBatches(pageList, npcAccount, backTrackMsgId)
                lastMessageId = if (listIsStop) null else pageList.firstOrNull()?.id
            } while (lastMessageId != null)
        }
    }

    /**
     * 过滤出没有点击过的表情
     */
    private fun excludeReactedEmojis(item: ReactionItem): List<EmojiItem> {
        // With no reactions list, the picker offers no emoji.
        val reactions = item.reactions.value ?: return emptyList()

        // When the config is empty, a reload starts on IO inside the fragment's lifecycle, and
        // this call returns an empty list. Only a later call sees the loaded emoji.
        val allEmojiList = EmojiConfigManager.getEmojiConfigs().takeUnless { it.isEmpty() }?.map { emojiConfig ->
            EmojiItem(emojiConfig.id, emojiConfig.emoji, emojiConfig.iconUrl, emojiConfig.sort)
        } ?: run {
            // 表情配置为空时重新加载
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                EmojiConfigManager.loadEmojiConfigs()
            }
            emptyList()
        }
        // Matching is by code. For example, configs A, B, C with reaction B already present leave
        // A and C.
        val emoticons = reactions.map { it.code }
        return allEmojiList.filter {
            it.code !in emoticons
        }
    }

    /**
     * 回溯回忆
     */
    private fun handleMemoryBackTrack(action: MemoryBackTrackAction) {
        // The local copy pins the current fragment instance for the coroutine below.
        val fragment = fragment
        // Runs on Main. The deletions switch to IO inside checkStopMessageInBatches, and the
        // reload starts only after all deletions finish.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            deleteMessageUntilBackTrackMessage(fragment.viewModel.conversation.npcAccount, action.backTrackMessageId)
            fragment.viewModel.loadLatestMessages(true)
        }
    }

    /**
     * 点击表情的回调
     *
     * @param isSelected 是否点击选择表情
     */
    private fun handleEmojiClick(isSelected: Boolean, item: ReactionItem, emojiItem: EmojiItem) {
        // The UI is updated optimistically. The existing list is mutated in place, then reassigned
        // to notify observers, and the server call follows in a child IO coroutine. The report at
        // the end is sent without waiting for that call.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            val request = ReactionRequest(1, ListFactory.create(emojiItem))
            if (isSelected) {
                val currentList = item.reactions.value
                if (currentList != null) {
                    currentList.add(emojiItem)
                    item.reactions.value = currentList
                }
                // 非故事模式下，点击该类表情需要展示重置提示
                if (emojiItem.isNegative && fragment.viewModel.conversationMode.value != ConversationMode.STORY) {
                    showResetHint(ResetHintData(item.messageId, 0))
                }
                launch(Dispatchers.IO) {
                    ConversationManager.addReaction(item.messageId, request).await()
                }
            } else {
                val currentList = item.reactions.value
                if (currentList != null) {
                    currentList.remove(emojiItem)
                    item.reactions.value = currentList
                }
                launch(Dispatchers.IO) {
                    ConversationManager.removeReaction(item.messageId, request).await()
                }
            }

            EmojiReportTracker.reportEmojiClick(
                item.messageId,
                emojiItem,
                isSelected,
                Position("home_page", "home_chat")
            )
        }
    }

    /**
     * 加载回忆
     */
    private fun handleMemoryLoad(loadAction: MemoryLoadAction) {
        // Same pinning as in handleMemoryBackTrack. The view model call runs on Main.
        val fragment = fragment
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.viewModel.loadMemory(loadAction)
        }
    }

    /**
     * 重置记忆
     */
    private fun handleMessageAction(message: Message) {
        // Reached only from the RESET_MEMORY dialog, and only after the user confirms.
        val fragment = fragment
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.viewModel.resetMemory(message)
        }
    }

    /**
     * The top fading edge is shown only when no panel is active and the home panel is not
     * expanded. The state is recomputed on the collapse callback, on either LiveData change and on
     * ON_RESUME. For example, activePanel null and isPanelExpanded false enable the fading edge.
     */
    private fun ConversationFeedFragment.handleUICollapse() {
        // 有面板展开时关闭列表顶部渐隐
        val updateCollapseState = {
            val collapsed = viewModel.activePanel.value != null || homeViewModel.isPanelExpanded.value == true
            binding.recyclerView.isVerticalFadingEdgeEnabled = !collapsed
        }
        addOnCollapseListener { updateCollapseState() }
        viewModel.activePanel.observe(viewLifecycleOwner) { updateCollapseState() }
        homeViewModel.isPanelExpanded.observe(viewLifecycleOwner) { updateCollapseState() }
        // Attached to the fragment's own lifecycle, so the state is refreshed on every resume.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    updateCollapseState()
                }
            }
        })
    }

    /**
     * Unlike canSelectMessage, this skips the STORY-mode check. It is used by the greeting,
     * memory-aside and empty-message binders.
     */
    private fun checkMessageAvailable(message: Message) = fragment.viewModel.isMessageSelectable(message)

    /**
     * 处理点击loadMemory或backTrackMemory或重置记忆
     */
    private fun handleMemoryAction(type: ResetType, message: Message) {
        // LOAD_PART_OF_MEMORY and BACK_TRACK_MEMORY open the multi-select screen with the matching
        // type and the message as target. RESET_MEMORY asks for confirmation first. Other types do
        // nothing.
        when (type) {
            ResetType.LOAD_PART_OF_MEMORY -> {
                MultiSelectConversationActivity.start(
                    fragment.requireContext(),
                    MultiMessageParam(
                        MultiSelectType.LOAD_MEMORY,
                        fragment.viewModel.conversation.conversationId,
                        "",
                        target = message,
                        eventParam = MultiMessageEventParam("msg_action_memory_load", "home_page", "home_chat")
                    )
                )
            }

            ResetType.BACK_TRACK_MEMORY -> {
                MultiSelectConversationActivity.start(
                    fragment.requireContext(),
                    MultiMessageParam(
                        MultiSelectType.BACK_TRACK_MEMORY,
                        fragment.viewModel.conversation.conversationId,
                        "",
                        target = message,
                        eventParam = MultiMessageEventParam("msg_action_memory_back", "home_page", "home_chat")
                    )
                )
            }

            ResetType.RESET_MEMORY -> {
                // When the fragment has no activity, no dialog is shown and the reset cannot
                // happen.
                fragment.activity?.supportFragmentManager?.let { fm ->
                    ConfirmDialog.show(
                        fm,
                        content = ResourceUtils.getString(R.string.reset_dialog_content),
                        confirmString = ResourceUtils.getString(R.string.reset_dialog_confirm),
                        cancelString = ResourceUtils.getString(R.string.hold_on),
                        otherString = ResourceUtils.getString(R.string.create_memory_album_save),
                        cancelCount = "",
                        onCancelWithTextClicked = false,
                        isDarkMode = ServiceLocator.getFirst(IThemeService::class.java).isDarkMode(),
                        dialogResultHandler = { confirmed: Boolean ->
                            if (confirmed) {
                                // Only a true result resets. Cancel and the other button leave
                                // memory unchanged.
                                handleMessageAction(message)
                            }
                        },
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * 长按消息，打开多选模式
     */
    private fun openMultiSelectForMessage(message: Message, view: View) {
        // A detached fragment opens nothing. The pressed view's height is passed on as
        // messageHeight.
        val context = fragment.context ?: return
        MultiSelectConversationActivity.start(
            context, MultiMessageParam(
                MultiSelectType.CREATE_STUFF,
                fragment.viewModel.conversation.conversationId,
                "",
                messageId = message.id,
                messageHeight = view.height,
                target = message,
                eventParam = MultiMessageEventParam("msg_multi_choice", "home_page", "home_chat")
            )
        )
    }

    /**
     * The dialog result comes back under this request key through the child fragment manager.
     */
    private fun showNegativeFeedback(message: Message) {
        NegativeFeedbackDialog.show(
            fragment.childFragmentManager,
            message,
            "NEGATIVE_FEEDBACK_REQUEST_KEY",
            Position("home_page", "home_chat"),
        )
    }

    private fun switchToNpcTab(npcId: String) {
        val npcService = ServiceLocator.getFirst(INpcService::class.java)
        // The id must parse as a Long and resolve to a known NPC. Otherwise no tab switch is
        // dispatched.
        val npcBean = npcService.getNpc(npcId.toLongOrNull() ?: return) ?: return
        ServiceLocator.getFirst(IHomeService::class.java).dispatch(
            fragment.context,
            HomeActionToConversationTab(
                npcBean,
                eventParams = HomeActionEventParams("chat_switch", "home_page")
            )
        )
    }

    /**
     * 检测消息是否可以被多选
     */
    private fun canSelectMessage(message: Message): Boolean {
        // Used for long-press menus. It adds the STORY-mode ban on top of the view model's check.
        return if (fragment.viewModel.conversationMode.value == ConversationMode.STORY) {
            // 故事模式下不允许选择
            false
        } else {
            fragment.viewModel.isMessageSelectable(message)
        }
    }

    /**
     * 在 IO 线程处理一批消息，返回是否遇到回溯消息
     */
    private suspend fun checkStopMessageInBatches(
        messages: List<Message>,
        npcAccount: String,
        stopMsgId: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Walks the list in order and deletes each message before the stop id. The stop message
        // itself is kept and the loop breaks there. For example, [m1, m2, stop, m4] deletes m1 and
        // m2, leaves m4 and returns true. An empty list returns false.
        var reachedStop = false
        for (message in messages) {
            if (message.id == stopMsgId) {
                reachedStop = true
                break
            }
            ConversationManager.deleteMessage(npcAccount, message.id)
        }
        reachedStop
    }

    /**
     * Becoming visible resumes impression counting. Hiding pauses it and also leaves multi-select
     * mode.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            impressionManager.resume()
        } else {
            impressionManager.pause()
            fragment.viewModel.multiSelectMode.value = false
        }
    }

    /**
     * Nothing is inserted when the last item is not a MessageItem, the list is empty, or the id
     * differs.
     */
    override fun showResetHint(data: ResetHintData) {
        // 仅当目标是列表中最后一条消息时才插入重置提示
        val lastItem = fragment.viewModel.messageListState.value?.items?.lastOrNull() as? MessageItem
            ?: return
        if (data.messageId != lastItem.message.id) {
            return
        }
        // A received aside message with asideType 1 and the current time, stored under this
        // conversation's NPC account.
        val sysMessage = Message(
            MessageBody(ResourceUtils.getString(R.string.hint_to_reset_message)),
            "",
            MessageDirection.RECEIVED,
            MessageScope.ASIDE,
            fragment.viewModel.conversation.npcAccount,
            System.currentTimeMillis(),
            ListFactory.create(
                Extension(
                    asideType = 1,
                )
            ),
        )
        // The insert runs on the caller's thread. The reload is posted to the main handler, so it
        // runs on the main thread after the current work, and only when the insert reports
        // success.
        val success = ConversationManager.insertMessage(fragment.viewModel.conversation.npcAccount, sysMessage)
        if (success) {
            val fragment = fragment
            ThreadUtils.mainHandler.post {
                fragment.viewModel.loadLatestMessages(true)
            }
        }
    }

    /**
     * Must be the first call on this delegate. Assigning fragment here is what makes
     * impressionManager, adapter and every handler usable.
     */
    override fun ConversationFeedFragment.registerConversationList() {
        fragment = this

        viewModel.prepareConversationList()

        // 设置曝光统计的列表
        impressionManager.bindRecyclerView(fragment.binding.recyclerView)

        // Pixel tolerance, on each axis separately, between down and up for a gesture to count as
        // a tap.
        val scrollDistanceThreshold = 5f
        binding.recyclerView.apply {
            // For example, down at (100, 200) and up at (103, 204) is within 5 on both axes, so
            // the input panel collapses. Up at (100, 210) is not a tap. Returning false keeps
            // normal scrolling and item clicks working.
            setOnTouchListener { v, event: MotionEvent ->
                // 有面板展开时，点击列表收起面板；始终返回 false，不拦截事件
                if (viewModel.isInputFocused.value == true || viewModel.activePanel.value != null || homeViewModel.isPanelExpanded.value == true) {
                    when (event.action) {
                        // 记录按下的位置
                        MotionEvent.ACTION_DOWN -> {
                            touchDownX = event.x
                            touchDownY = event.y
                        }

                        // 抬起时位移足够小则视为点击
                        MotionEvent.ACTION_UP -> {
                            val isShouldClick = v.id != 0
                                    && abs(touchDownX - event.x) <= scrollDistanceThreshold
                                    && abs(touchDownY - event.y) <= scrollDistanceThreshold
                            if (isShouldClick) {
                                this@registerConversationList.collapseInputPanel()
                            }
                        }
                    }
                }
                false
            }
            // 记录滚动距离
            setOnScrollChangeListener { _, _, _, _, _ ->
                val offset = computeVerticalScrollOffset()
                // The first scroll after a reset fixes the anchor, so scrollDistance starts at 0
                // and then tracks the offset relative to it.
                val anchor = anchorHeight ?: offset.also { anchorHeight = it }
                scrollDistance = offset - anchor
            }
        }
        /**
         * 加载回忆
         */
        homeViewModel.memoryLoadAction.observe(viewLifecycleOwner) { loadAction ->
            // 验证是否需要在当前的会话窗口操作
            if (loadAction.npcId == viewModel.conversation.npcId) {
                // Actions for other NPCs are ignored, so only the delegate showing that NPC's
                // conversation reacts.
                handleMemoryLoad(loadAction)
            }
        }
        /**
         * 回溯回忆
         */
        homeViewModel.memoryBackTrackAction.observe(viewLifecycleOwner) { backTrackAction ->
            // 验证是否需要在当前的会话窗口操作
            if (backTrackAction.npcId == viewModel.conversation.npcId) {
                handleMemoryBackTrack(backTrackAction)
            }
        }

        // Each resume reloads the latest messages.
        doOnResume {
            viewModel.loadLatestMessages(true)
        }

        handleUICollapse()
    }

    /**
     * Clearing anchorHeight makes the next scroll event re-anchor scrollDistance.
     */
    override fun openLongImageForVisibleItem() {
        anchorHeight = null
        val recyclerView = fragment.binding.recyclerView
        val layoutManager = recyclerView.layoutManager
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val end = linearLayoutManager.findLastVisibleItemPosition()

        // This needs at least two visible positions, and end must be below the size of
        // fragment.adapter.b().
        if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= end
            || end >= fragment.adapter.b().size
        ) {
            return
        }

        // For example, first 4 and end 9 give center 4 + (5 × 0.5 = 2.5, truncated to 2) = 6.
        // Positions 6 to 9 are then scanned for the first ChatMessageItem.
        val center = firstVisibleItemPosition + ((end - firstVisibleItemPosition) * 0.5f).toInt()
        var centerData: ChatMessageItem? = null
        for (i in center..end) {
            if (centerData != null) break
            val obj = fragment.adapter.b()[i]
            if (obj is ChatMessageItem) {
                centerData = obj
            }
        }

        // With no ChatMessageItem in the lower half of the visible range, no long-image screen
        // opens.
        centerData ?: return
        MultiSelectConversationActivity.start(
            fragment.requireContext(), MultiMessageParam(
                MultiSelectType.CREATE_LONG_IMAGE,
                fragment.viewModel.conversation.conversationId,
                "",
                messageId = centerData.message.id,
                itemLongClick = false,
                eventParam = MultiMessageEventParam("chat_enter_memory", "home_page", "home_chat")
            )
        )
    }

    /**
     * Initializes ConversationManager when needed. The NPC from the NPC_BEAN_KEY argument is
     * required, otherwise IllegalArgumentException is thrown. The conversation starts immediately
     * when already connected, or from the connect callback otherwise.
     */
    override fun ConversationFeedFragment.checkConversationIsReady(context: Context) {
        val conversationManager = ConversationManager
        if (!conversationManager.isInitialized()) {
            conversationManager.initialize(context)
        }
        val npcBean = requireArguments().getParcelable<NpcBean>("NPC_BEAN_KEY")
            ?: throw IllegalArgumentException("no npc")
        val onConversationReady = { startConversation(npcBean) }
        Logger.info("ConversationUI") { "checkConversationIsReady, npc: $npcBean" }
        if (!conversationManager.isConnected()) {
            Logger.info("ConversationUI") { "conversation not connected, npc: $npcBean" }
            conversationManager.connect(onConnected = onConversationReady)
        } else {
            Logger.info("ConversationUI") { "conversation connected, npc: $npcBean" }
            onConversationReady()
        }
    }

    /**
     * darkMode is read once, when the adapter is created. Stable ids come from the hashCode of the
     * message id, so a message keeps the same id across reloads.
     */
    override val adapter: wh0 by lazy {
        wh0().apply {
            val darkMode = ServiceLocator.getFirst(IThemeService::class.java).isDarkMode()
            setHasStableIds(true)
            k(
                UserMessageItemBinder.Item::class.java, UserMessageItemBinder(
                    { item -> item.message.id.hashCode().toLong() },
                    // 长按菜单项
                    { item ->
                        if (canSelectMessage(item.message)) {
                            // The multi-select entry appears only when canSelectMessage allows it,
                            // so it never appears in STORY mode.
                            listOf(CopyMenuItem(), MultiSelectMenuItem)
                        } else {
                            listOf(CopyMenuItem())
                        }
                    },
                    { type, message -> handleMemoryAction(type, message) },
                    onMultiSelectStart = { message, view -> openMultiSelectForMessage(message, view) },
                    messageMultiSelectEnable = fragment.viewModel::isMessageSelectable,
                    impressionManager = impressionManager,
                    isDarkMode = darkMode,
                )
            )
            k(
                NpcMessageItemBinder.Item::class.java, NpcMessageItemBinder(
                    { item -> item.message.id.hashCode().toLong() },
                    { item ->
                        val message = item.message
                        // The menu depends on selectability and on the message's extension
                        // actionType, which may be null.
                        val isMultiSelect = canSelectMessage(item.message)
                        MessageMenuFactory.create(isMultiSelect, message.extension?.actionType)
                    },
                    { type, message -> handleMemoryAction(type, message) },
                    { message, view -> openMultiSelectForMessage(message, view) },
                    { reactionItem -> excludeReactedEmojis(reactionItem) },
                    { isSelected, reactionItem, emojiItem -> handleEmojiClick(isSelected, reactionItem, emojiItem) },
                    { ignoreItem -> ignoreItem.ignoreSelected.value = ignoreItem.ignoreSelected.value != true },
                    { ignoreItem ->
                        if (fragment.viewModel.isItemActive(ignoreItem).not()) {
                            // The previous callback flips the selection, with null or false
                            // becoming true and true becoming false. This callback clears the
                            // selection once the item is no longer active.
                            ignoreItem.ignoreSelected.value = false
                        }
                    },
                    impressionManager,
                    { message -> showNegativeFeedback(message) },
                    isDarkMode = darkMode,
                )
            )
            // Greeting selectability uses checkMessageAvailable, so the STORY-mode ban does not
            // apply here.
            k(
                NpcGreetingItemBinder.Item::class.java, NpcGreetingItemBinder(
                    { reactionItem -> excludeReactedEmojis(reactionItem) },
                    { isSelected, reactionItem, emojiItem -> handleEmojiClick(isSelected, reactionItem, emojiItem) },
                    impressionManager,
                    messageMultiSelectEnable = { message -> checkMessageAvailable(message) },
                    isDarkMode = darkMode,
                )
            )
            k(
                DividerItemBinder.Item::class.java, DividerItemBinder(
                    darkMode,
                )
            )
            // A card tap switches to that NPC's conversation tab through switchToNpcTab.
            k(
                NpcCardItemBinder.Item::class.java,
                NpcCardItemBinder(
                    { npcId -> switchToNpcTab(npcId) },
                    impressionManager
                )
            )
            k(
                ImageMessageItemBinder.Item::class.java, ImageMessageItemBinder(
                    impressionManager,
                    { message, view -> openMultiSelectForMessage(message, view) },
                    darkMode,
                )
            )

            // Memory asides share the memory-action routing of the message binders, and pass aside
            // clicks straight to the view model.
            k(
                MemoryAsideItemBinder.Item::class.java, MemoryAsideItemBinder(
                    { type, message -> handleMemoryAction(type, message) },
                    { memoryAside ->
                        fragment.viewModel.onMemoryAsideClicked(memoryAside)
                    },
                    { message -> checkMessageAvailable(message) },
                    darkMode,
                    impressionManager
                )
            )
            k(
                AsideItemBinder.Item::class.java, AsideItemBinder(
                    impressionManager
                )
            )

            k(
                EmptyMessageItemBinder.Item::class.java,
                EmptyMessageItemBinder(
                    impressionManager,
                    { message -> checkMessageAvailable(message) },
                    darkMode
                )
            )

            // The Boolean argument is ignored, and every callback reloads the latest messages.
            k(
                WelcomeItemBinder.Item::class.java, WelcomeItemBinder(
                    { _: Boolean ->
                        fragment.viewModel.loadLatestMessages(true)
                    },
                    impressionManager
                )
            )
        }
    }
}
