/*
 * Lets the user pick messages from the conversation stored under param.npcBean's IM account, with
 * limits, texts and padding chosen by param.type. Each loader fetches a page through
 * ImConversationManager keyed by cacheKey and converts it to UI items. It then drops duplicate
 * ids, re-checks rows whose ids are already selected, adds load-more markers and replaces
 * messageListLiveData. The selection in selectedItemsLiveData is one unbroken run ordered by
 * serverTimeMs, and every change also sets each row's flag LiveData so the shown checks match it.
 * Every index lookup is a binary search on serverTimeMs, so both the shown rows and the selection
 * must stay sorted by time.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationFragment
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiSelectConversationViewModel(val param: MultiMessageParam) : BaseViewModel() {

    companion object {
        const val DEFAULT_PAGE_SIZE = 50
        private const val TAG = "MultiSelectConversationViewModel"
    }

    /**
     * Passed to every Logger2.d call in this class.
     */
    private val loadConfig = ReportConfig(uploadToEM = true)

    /**
     * Lazy, so the account is read on first use; every ImConversationManager call here uses this
     * key.
     */
    private val cacheKey: String by lazy {
        param.npcBean.getImAccount()
    }

    /**
     * Computed once on first access: an empty string while the watermark switch is off, otherwise
     * the user id as text, so a later change to the switch is not picked up.
     */
    val watermarkText: String by lazy {
        val switchOn = ServiceLocator.getFirst(UserService::class.java).getAppSetting().watermarkSwitch
        if (!switchOn) return@lazy ""
        val text = AccountManager.getUserInfo().userId.toString()
        return@lazy text
    }

    /**
     * Fixed at construction: c1_34 only when the extra info exists and its name is not valid;
     * missing info gets c1.
     */
    val titleColor: Int = run {
        val extra = param.npcBean.getInfoValid()
        if (extra != null && !extra.isNameValid) {
            MainThreadRunner.getColor(R.color.c1_34)
        } else {
            MainThreadRunner.getColor(R.color.c1)
        }
    }

    /**
     * The when has no else branch, so a new ConversationCreateType constant must be added here
     * too; for example, LOAD_MEMORY reserves 83 dp and BACK_TRACK_MEMORY none.
     */
    val bottomPadding = when (param.type) {
        ConversationCreateType.LOAD_MEMORY -> 83.intDpToPx()
        ConversationCreateType.BACK_TRACK_MEMORY -> 0
        ConversationCreateType.CREATE_LONG_IMAGE -> 68.intDpToPx()
        ConversationCreateType.CREATE_STUFF -> 68.intDpToPx()
    }

    /**
     * Upper bound on selectedItemsLiveData's size; CREATE_STUFF allows a single message, the other
     * types take the configured limit, and the range fill, tip text and limit toast all read it.
     */
    private val maxSelectCount = when (param.type) {
        ConversationCreateType.LOAD_MEMORY,
        ConversationCreateType.BACK_TRACK_MEMORY,
        ConversationCreateType.CREATE_LONG_IMAGE -> ServiceLocator.getFirst(UserService::class.java).getConversationSetting().memoryConfig.maxSelectMessageCount

        ConversationCreateType.CREATE_STUFF -> 1
    }

    /**
     * The denominator shown in titleText.
     */
    val memoryCount =
        ServiceLocator.getFirst(UserService::class.java).getConversationSetting().memoryConfig.maxMemoryCount

    /**
     * Starts at 0 and keeps it if the affinity lookup in init returns null.
     */
    val createCountLiveData = MutableLiveData<Int>(0)

    /**
     * Property initializers and init blocks run in source order, so this block must stay below
     * createCountLiveData or it would post to a null field.
     */
    init {
        // postValue rather than setValue, because this runs on primaryDispatcher and postValue may
        // be called from any thread.
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            ServiceLocator.getFirst(ProfileNavigator::class.java)
                .getNpcAffinity(param.npcBean.getNpcGroupId())?.let {
                    createCountLiveData.postValue(it)
                }
        }
    }

    /**
     * Handed to toUIMessageItem for each message that toSelectableItem converts.
     */
    val npcProvider: NpcProvider = object : NpcProvider {
        private var npcBean: NpcBean? = null

        override fun provideNpc(): NpcBean? {
            return npcBean
        }

    }

    /**
     * The shown rows, a mix of MessageItem and LoadMarkerItem; each loader replaces the whole
     * state instead of editing it.
     */
    private val messageListLiveData = MutableLiveData<MessageListState>()

    val messageList: MutableLiveData<MessageListState>
        get() = messageListLiveData

    /**
     * True for a null state as well as an empty list.
     */
    val isListEmptyLiveData: LiveData<Boolean> = messageListLiveData.map {
        return@map it?.items.isNullOrEmpty()
    }

    /**
     * Kept as one run in time order: first() is treated as the oldest selected message and last()
     * as the newest, and the range handlers only prepend or append.
     */
    private val selectedItemsLiveData = MutableLiveData<List<SelectableItem>>(listOf())
    val selectedItems: MutableLiveData<List<SelectableItem>>
        get() = selectedItemsLiveData

    /**
     * A map LiveData only updates while it has an active observer; the empty observeForever keeps
     * it current so markPreviouslySelected can read value without anyone observing it.
     */
    private val selectedIdsLiveData = selectedItemsLiveData.map {
        it.map { SelectableItem -> SelectableItem.message.id }.toSet()
    }.apply {
        observeForever { }
    }

    val scrollToBottomVisibleLiveData = MutableLiveData<Boolean>(false)

    /**
     * In BACK_TRACK_MEMORY the tip is fixed; otherwise it is rebuilt on every selection change,
     * e.g. a limit of 100 with 3 selected formats select_latest_messages with (100, 3).
     */
    private val tipTextLiveData = MediatorLiveData<String>().apply {
        if (param.type == ConversationCreateType.BACK_TRACK_MEMORY) {
            value = MainThreadRunner.getString(R.string.select_current_message)
        } else {
            this.addSource(selectedItemsLiveData) {
                this.value = MainThreadRunner.getString(
                    R.string.select_latest_messages,
                    maxSelectCount,
                    it.size
                )
            }
        }
    }

    val tipText: MediatorLiveData<String>
        get() = tipTextLiveData

    /**
     * For example, a count of 2 and memoryCount 5 give the create_memory string followed by
     * "(2/5)".
     */
    val titleText = createCountLiveData.map {
        MainThreadRunner.getString(R.string.create_memory) + "(${it}/${memoryCount})"
    }

    /**
     * Only the two memory types have a confirm label; the rest get an empty string.
     */
    val confirmText = when (param.type) {
        ConversationCreateType.LOAD_MEMORY -> MainThreadRunner.getString(R.string.load_memory_pick_confirm)
        ConversationCreateType.BACK_TRACK_MEMORY -> MainThreadRunner.getString(R.string.back_track_pick_confirm)
        else -> ""
    }

    /**
     * Same split as confirmText: empty for CREATE_LONG_IMAGE and CREATE_STUFF.
     */
    val hintText = when (param.type) {
        ConversationCreateType.LOAD_MEMORY -> MainThreadRunner.getString(R.string.load_memory_pick_tips)
        ConversationCreateType.BACK_TRACK_MEMORY -> MainThreadRunner.getString(R.string.back_track_pick_tips)
        else -> ""
    }

    val isMemoryMode: Boolean =
        param.type == ConversationCreateType.LOAD_MEMORY || param.type == ConversationCreateType.BACK_TRACK_MEMORY

    val isCreateStuff: Boolean = param.type == ConversationCreateType.CREATE_STUFF

    /**
     * Appends the page after the current last message to the shown list; with no rows yet the
     * anchor id is null.
     */
    fun loadLatestMessages(pageSize: Int = DEFAULT_PAGE_SIZE) {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val tag = "[loadLatestMessages with ${cacheKey}]"
            Logger2.d(TAG, loadConfig) { "$tag start:" }
            // Markers are filtered out here and rebuilt by addLoadMarkers, so they never pile up
            // inside the list.
            val originalList = messageListLiveData.value?.items?.filterIsInstance<MessageItem>()
                ?: emptyList<MessageItem>()
            val lastMsgId = originalList.lastOrNull()?.message?.id
            val newList =
                ImConversationManager.loadMessages(cacheKey, lastMsgId, pageSize)
                    .map { item ->
                        return@map toSelectableItem(item)
                    }.filterIsInstance<MessageItem>()

            // distinctById keeps the first copy of an id, so rows already shown win over refetched
            // ones; passing false allows a top marker.
            val resultList =
                distinctById(originalList + newList)
                    .markPreviouslySelected()
                    .addLoadMarkers(false)
            Logger2.d(TAG, loadConfig) { "$tag listSize = ${resultList.size}" }
            messageListLiveData.value = MessageListState(resultList)
        }
    }

    /**
     * Builds a window centred on currentMsgId: up to size older messages, the message itself, then
     * up to size newer ones; nothing changes if the message can't be found or doesn't convert to a
     * MessageItem.
     */
    fun loadOldestAndLatestMessages(currentMsgId: String, size: Int = 10) {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val tag = "[loadOldestMessages with ${cacheKey}]"
            Logger2.d(TAG, loadConfig) { "$tag start:" }
            val msgItem =
                ImConversationManager.findMessage(cacheKey, currentMsgId)
                    ?.let { toSelectableItem(it) as? MessageItem } ?: return@launch
            val pair = loadMessagesAround(currentMsgId, size)
            val msgList = ImConversationManager.loadMessages(cacheKey, currentMsgId, size)
                .map { item ->
                    return@map toSelectableItem(item)
                }.filterIsInstance<MessageItem>()
            // When loadMessagesAround cut the older part at a reset, pair.first is false and the
            // top marker is suppressed, since there is nothing older to offer.
            val resultList =
                distinctById(pair.second + listOf(msgItem) + msgList)
                    .markPreviouslySelected()
                    .addLoadMarkers(pair.first.not())
            Logger2.d(TAG, loadConfig) { "$tag listSize = ${resultList.size}" }
            messageListLiveData.value = MessageListState(resultList)
        }
    }

    /**
     * Prepends older messages before msgId, or before the first shown message when msgId is null.
     */
    fun loadOldestMessages(msgId: String? = null, pageSize: Int = DEFAULT_PAGE_SIZE) {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val tag = "[loadOldestMessages with ${cacheKey}]"
            Logger2.d(TAG, loadConfig) { "$tag start:" }
            val originalList = messageListLiveData.value?.items?.filterIsInstance<MessageItem>()
                ?: emptyList<MessageItem>()
            // An explicit msgId takes priority over the first shown row as the anchor.
            val firstMsgId = msgId ?: originalList.firstOrNull()?.message?.id
            val pair = loadMessagesAround(firstMsgId, pageSize)
            val resultList =
                distinctById(pair.second + originalList)
                    .markPreviouslySelected()
                    .addLoadMarkers(pair.first.not())
            Logger2.d(TAG, loadConfig) { "$tag listSize = ${resultList.size}" }
            messageListLiveData.value = MessageListState(resultList)
        }
    }

    /**
     * Replaces the list with the conversation's first page; true suppresses the top marker, and
     * the view is asked to scroll to the top.
     */
    fun loadVeryFirstMessages(pageSize: Int = DEFAULT_PAGE_SIZE) {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val tag = "[loadVeryFirstMessages with ${cacheKey}]"
            Logger2.d(TAG, loadConfig) { "$tag start:" }
            val newList =
                ImConversationManager.getFirstMessages(cacheKey, pageSize)
                    .map { item ->
                        return@map toSelectableItem(item)
                    }.filterIsInstance<MessageItem>()

            val resultList =
                distinctById(newList)
                    .markPreviouslySelected()
                    .addLoadMarkers(true)
            Logger2.d(TAG, loadConfig) { "$tag listSize = ${resultList.size}" }
            messageListLiveData.value = MessageListState(
                resultList,
                ScrollTarget.TO_TOP
            )
        }
    }

    /**
     * Replaces the list with what loadPreviousMessages returns for a null anchor and asks the view
     * to scroll to the bottom.
     */
    fun loadVeryLastMessages(pageSize: Int = DEFAULT_PAGE_SIZE) {
        viewModelScope.launch(AsyncHandlers.fastMainScope) {
            val tag = "[loadVeryLastMessages with ${cacheKey}]"
            Logger2.d(TAG, loadConfig) { "$tag start:" }
            val newList =
                ImConversationManager.loadPreviousMessages(cacheKey, null, pageSize)
                    .map { item ->
                        return@map toSelectableItem(item)
                    }.filterIsInstance<MessageItem>()

            val resultList =
                distinctById(newList)
                    .markPreviouslySelected()
                    .addLoadMarkers(false)
            Logger2.d(TAG, loadConfig) { "$tag listSize = ${resultList.size}" }
            messageListLiveData.value = MessageListState(
                resultList,
                ScrollTarget.TO_BOTTOM
            )
        }
    }

    /**
     * Back-track mode picks one message and ignores toSelect; every other type grows or trims a
     * range.
     */
    fun onItemSelectionChanged(item: SelectableItem, toSelect: Boolean) {
        when (param.type) {
            ConversationCreateType.BACK_TRACK_MEMORY -> selectSingleBackTrackItem(item)
            else -> handleBatchSelectMessages(item, toSelect)
        }
    }

    /**
     * Moves the single back-track selection to item: clicking the current choice changes nothing,
     * and otherwise the old row is unchecked before the new one is checked.
     */
    fun selectSingleBackTrackItem(item: SelectableItem) {
        // Only MessageItems whose mode is MULTI_SELECT react.
        if ((item as? MessageItem)?.mode != ChatMode2.MULTI_SELECT) return
        val displayedList = messageListLiveData.value?.items
            ?.filterIsInstance<SelectableItem>()
            ?.takeIf { it.isNotEmpty() } ?: return
        val currentSelected = selectedItemsLiveData.value?.toMutableList() ?: mutableListOf()
        currentSelected.firstOrNull()?.let { existing ->
            if (existing.message.id == item.message.id) return
            // The old row is found by timestamp; if it is no longer shown, its flag is left as it
            // is.
            findIndexByTimestamp(displayedList, existing.message.serverTimeMs)
                ?.let { displayedList[it].getFlagLiveData().value = false }
        }
        item.getFlagLiveData().value = true
        selectedItemsLiveData.value = listOf(item)
    }

    /**
     * Replaces the selection with up to maxSelectCount shown rows, starting at item and moving
     * toward newer rows; for example, with a limit of 3, item at index 5 of 10 rows selects rows
     * 5, 6 and 7.
     */
    fun selectRangeFromItem(item: SelectableItem) {
        val displayedList = messageListLiveData.value?.items
            ?.filterIsInstance<SelectableItem>()
            ?.takeIf { it.isNotEmpty() } ?: return
        val currentSelected = selectedItemsLiveData.value?.toList() ?: mutableListOf()

        // Unchecks the previous run first; indexes refer to the list without markers.
        if (currentSelected.isNotEmpty()) {
            val firstSelectedIndex =
                findIndexByTimestamp(displayedList, currentSelected.first().message.serverTimeMs)
            // If the old first message isn't shown, everything from the first checked row to the
            // end is unchecked instead.
            if (firstSelectedIndex == null) {
                val fallbackStart = displayedList.indexOfFirst { it.getFlagLiveData().value == true }
                if (fallbackStart >= 0) {
                    for (index in fallbackStart until displayedList.size) {
                        displayedList[index].getFlagLiveData().value = false
                    }
                }
            } else {
                // Capped at the list size, so a run that extends past the shown rows does not
                // index out of bounds.
                val endIndex = minOf(firstSelectedIndex + currentSelected.size, displayedList.size)
                for (index in firstSelectedIndex until endIndex) {
                    displayedList[index].getFlagLiveData().value = false
                }
            }
        }

        val targetIndex = findIndexByTimestamp(displayedList, item.message.serverTimeMs) ?: return
        val reselected = mutableListOf<SelectableItem>()
        var index = targetIndex
        while (index < displayedList.size && reselected.size < maxSelectCount) {
            val messageItem = displayedList[index]
            reselected.add(messageItem)
            index++
        }
        reselected.forEach { it.getFlagLiveData().value = true }
        selectedItemsLiveData.value = reselected
    }

    /**
     * Hides the scroll-to-bottom control and scrolls the list to the adapter's last row.
     */
    fun onFragmentReady(fragment: MultiSelectConversationFragment) {
        scrollToBottomVisibleLiveData.value = false
        val adapter = fragment.adapter
        fragment.viewBinding.recyclerView.smoothScrollToPosition(adapter.items.lastIndex)
    }

    /**
     * Selecting starts a run, refuses when the run is full, or extends the run to reach item;
     * deselecting keeps the run unbroken by cutting it at item.
     */
    private fun handleBatchSelectMessages(item: SelectableItem, toSelect: Boolean) {
        val displayedList = messageListLiveData.value?.items
            ?.filterIsInstance<SelectableItem>()
            ?.takeIf { it.isNotEmpty() } ?: return
        val currentSelected = selectedItemsLiveData.value?.toMutableList() ?: mutableListOf()
        val targetMessage = item.message

        if (toSelect) {
            when {
                currentSelected.isEmpty() -> {
                    item.getFlagLiveData().value = true
                    selectedItemsLiveData.value = listOf(item)
                }

                // The run never exceeds maxSelectCount, so equality means full.
                currentSelected.size == maxSelectCount -> {
                    MainThreadRunner.toast(
                        MainThreadRunner.getString(
                            R.string.max_multi_select_tip,
                            maxSelectCount
                        )
                    )
                }

                else -> {
                    // Launched because filling the range may page the message store; the older
                    // side is tried first, and only when it declines is the newer side tried.
                    viewModelScope.launch(AsyncHandlers.fastMainScope) {
                        if (handleSelectedListWithOldestMessages(
                                targetMessage,
                                displayedList,
                                currentSelected
                            )
                        ) return@launch
                        handleSelectedListWithLatestMessages(targetMessage, displayedList, currentSelected)
                    }
                }
            }
        } else {
            // currentSelected must be sorted by time for this binary search.
            if (currentSelected.isEmpty()) return
            val targetIndex =
                findIndexByTimestamp(currentSelected, targetMessage.serverTimeMs) ?: return
            item.getFlagLiveData().value = false
            val newList = mutableListOf<SelectableItem>()
            // Removing either end trims one item; removing a middle item also drops everything
            // newer, e.g. deselecting C in [A,B,C,D,E] leaves [A,B] with D and E unchecked.
            when (targetIndex) {
                0 -> {
                    newList.addAll(
                        currentSelected.subList(
                            1,
                            currentSelected.size
                        )
                    )
                }

                currentSelected.lastIndex -> {
                    newList.addAll(
                        currentSelected.subList(
                            0,
                            currentSelected.lastIndex
                        )
                    )
                }

                else -> {
                    val targetIndexInDisplayedList =
                        findIndexByTimestamp(displayedList, targetMessage.serverTimeMs)
                            ?: return
                    // If the newest selected message isn't shown, rows are unchecked through the
                    // end of the shown list.
                    val latestSelectedIndexInDisplayedList =
                        findIndexByTimestamp(
                            displayedList,
                            currentSelected.last().message.serverTimeMs
                        ) ?: displayedList.lastIndex
                    for (index in (targetIndexInDisplayedList + 1)..latestSelectedIndexInDisplayedList) {
                        displayedList[index].getFlagLiveData().value = false
                    }
                    newList.addAll(currentSelected.subList(0, targetIndex))
                }
            }
            selectedItemsLiveData.value = newList
        }
    }

    /**
     * Extends the run forward to currentMessage and returns true when it did so; it returns false
     * if the row isn't shown, nothing is selected or the row isn't newer than the newest selected
     * message.
     */
    private suspend fun handleSelectedListWithLatestMessages(
        currentMessage: Message,
        msgList: List<SelectableItem>,
        currentSelectedList: List<SelectableItem>
    ): Boolean =

        withContext(AsyncHandlers.fastMainScope) {
            val index =
                findIndexByTimestamp(msgList, currentMessage.serverTimeMs)
                    ?: return@withContext false

            val latestSelectedMsg = currentSelectedList.lastOrNull()?.message
                ?: return@withContext false
            if (currentMessage.serverTimeMs <= latestSelectedMsg.serverTimeMs) return@withContext false
            val latestSelectedIndex =
                findIndexByTimestamp(msgList, latestSelectedMsg.serverTimeMs)
            // Fill from the shown rows: with a limit of 5 and 3 selected, the newest at index 10
            // and a tap at 14, rows 11 and 12 are added and the toast fires because row 13 was not
            // reached.
            if (latestSelectedIndex != null) {
                var i = latestSelectedIndex + 1
                val list = mutableListOf<SelectableItem>()
                while (i <= index && list.size < maxSelectCount - currentSelectedList.size) {
                    list.add(msgList[i])
                    i++
                }
                if (i <= index) {
                    MainThreadRunner.toast(
                        MainThreadRunner.getString(
                            R.string.max_multi_select_tip,
                            maxSelectCount
                        )
                    )
                }
                list.forEach { it.getFlagLiveData().value = true }
                selectedItemsLiveData.value = currentSelectedList + list
            } else {
                // When the newest selected row isn't shown, exactly leftCount messages after it
                // are fetched, so the selection grows by leftCount whether or not that reaches the
                // tapped row.
                val leftCount = maxSelectCount - currentSelectedList.size
                // The loading state is shown while the store is paged and replaced with
                // TextContent afterwards.
                loadingState.value = LoadingState()
                val newSelectList = withContext(AsyncHandlers.fastMainScope) {
                    loadSelectableDataFromDb(
                        latestSelectedMsg.id,
                        toOldest = false,
                        leftCount
                    )
                }.takeIf {
                    // Any other size, smaller or larger, cancels the extension and returns false.
                    it.size == leftCount
                }
                loadingState.value = TextContent()
                if (newSelectList == null) return@withContext false
                val lastSelected = newSelectList.last()
                // The toast fires when the fetched block ends before the tapped message.
                if (lastSelected.message.serverTimeMs < currentMessage.serverTimeMs) {
                    MainThreadRunner.toast(
                        MainThreadRunner.getString(
                            R.string.max_multi_select_tip,
                            maxSelectCount
                        )
                    )
                }
                // The displayed rows within the fetched block's time range are checked.
                val fetched = newSelectList.first().message.serverTimeMs..lastSelected.message.serverTimeMs
                msgList.forEach { if (it.message.serverTimeMs in fetched) it.getFlagLiveData().value = true }
                selectedItemsLiveData.value = currentSelectedList + newSelectList
            }
            return@withContext true
        }

    /**
     * Mirror of the newer-side handler: extends the run backward to currentMessage and prepends,
     * returning false if the row isn't shown, nothing is selected or the row isn't older than the
     * oldest selected message.
     */
    private suspend fun handleSelectedListWithOldestMessages(
        currentMessage: Message,
        msgList: List<SelectableItem>,
        currentSelectedList: List<SelectableItem>
    ): Boolean = withContext(AsyncHandlers.fastMainScope) {
        val index = findIndexByTimestamp(msgList, currentMessage.serverTimeMs)
            ?: return@withContext false

        val oldestSelectedMessage = currentSelectedList.firstOrNull()?.message
            ?: return@withContext false
        if (currentMessage.serverTimeMs >= oldestSelectedMessage.serverTimeMs) return@withContext false
        val oldestSelectedIndex =
            findIndexByTimestamp(msgList, oldestSelectedMessage.serverTimeMs)
        if (oldestSelectedIndex != null) {
            // Walks backward from just before the oldest selected row, inserting at 0 so time
            // order is kept, until the tapped row or the remaining capacity is reached.
            var i = oldestSelectedIndex - 1
            val list = mutableListOf<SelectableItem>()
            while (i >= index && list.size < maxSelectCount - currentSelectedList.size) {
                list.add(0, msgList[i])
                i--
            }
            if (i >= index) {
                MainThreadRunner.toast(
                    MainThreadRunner.getString(
                        R.string.max_multi_select_tip,
                        maxSelectCount
                    )
                )
            }
            list.forEach { it.getFlagLiveData().value = true }
            selectedItemsLiveData.value = list + currentSelectedList
        } else {
            // Not shown on screen: exactly leftCount older messages are fetched before the oldest
            // selected one.
            val leftCount = maxSelectCount - currentSelectedList.size
            loadingState.value = LoadingState()
            val newSelectList = withContext(AsyncHandlers.fastMainScope) {
                loadSelectableDataFromDb(
                    oldestSelectedMessage.id,
                    toOldest = true,
                    leftCount
                )
            }.takeIf {
                it.size == leftCount
            }
            loadingState.value = TextContent()
            if (newSelectList == null) return@withContext false
            val firstSelected = newSelectList.first()
            // The toast fires when even the oldest fetched message is newer than the tapped one.
            if (firstSelected.message.serverTimeMs > currentMessage.serverTimeMs) {
                MainThreadRunner.toast(
                    MainThreadRunner.getString(
                        R.string.max_multi_select_tip,
                        maxSelectCount
                    )
                )
            }
            val fetched = firstSelected.message.serverTimeMs..newSelectList.last().message.serverTimeMs
            msgList.forEach { if (it.message.serverTimeMs in fetched) it.getFlagLiveData().value = true }
            selectedItemsLiveData.value = newSelectList + currentSelectedList
        }
        return@withContext true
    }

    /**
     * Pages through the store from startMsgId, older or newer, count per request, using the edge
     * message of each page as the next anchor. It stops once count is reached or a page yields no
     * MessageItem; whole pages are added, so the result can exceed count.
     */
    private suspend fun loadSelectableDataFromDb(
        startMsgId: String?,
        toOldest: Boolean,
        count: Int
    ): List<SelectableItem> {
        val selectableList = mutableListOf<SelectableItem>()
        var msgId = startMsgId
        while (selectableList.size < count && msgId != null) {
            // Store reads run on primaryDispatcher, and the conversion happens after returning.
            val messages = withContext(AsyncHandlers.primaryDispatcher) {
                val msg = if (toOldest) {
                    ImConversationManager.loadPreviousMessages(cacheKey, msgId, count)
                } else {
                    ImConversationManager.loadMessages(cacheKey, msgId, count)
                }
                msg
            }.mapNotNull { message ->
                toSelectableItem(message) as? MessageItem
            }
            msgId = if (toOldest) {
                messages.firstOrNull()?.message?.id
            } else {
                messages.lastOrNull()?.message?.id
            }
            selectableList.addAll(messages.filterIsInstance<SelectableItem>())
        }
        return selectableList
    }

    /**
     * Rebuilt rows are new objects, so their flags are set again from the selected ids; returns
     * the same list.
     */
    private fun List<Any>.markPreviouslySelected(): List<Any> {
        val selectedMessageIds = selectedIdsLiveData.value?.takeIf { it.isNotEmpty() } ?: return this
        for (item in this.filterIsInstance<SelectableItem>()) {
            if (selectedMessageIds.contains(item.message.id)) {
                item.getFlagLiveData().value = true
            }
        }
        return this
    }

    /**
     * The result may be null or not a MessageItem, and callers filter it; BACK_TRACK_MEMORY passes
     * PURE_DISPLAY as the third argument instead of MULTI_SELECT.
     */
    private fun toSelectableItem(message: Message): Any? {
        return message.toUIMessageItem(
            npcProvider,
            ChatMode2.MULTI_SELECT,
            if (param.type == ConversationCreateType.BACK_TRACK_MEMORY) {
                ChatMode2.PURE_DISPLAY
            } else {
                ChatMode2.MULTI_SELECT
            },
            position = Position("memory_detail_page"),
            npcInfo = param.npcBean.toNpcBean().toNpcInfo()
        )
    }

    /**
     * Keeps the first item per id in input order; a null id counts as one key, so only the first
     * null-id item survives.
     */
    private fun distinctById(items: List<MessageItem>): List<Any> {
        val seen = HashSet<String?>()
        return items.filter { seen.add(it.message.id) }
    }

    /**
     * Adds a top marker when older messages exist and ignoreLoadOldest is false, and a bottom
     * marker when the last row isn't the latest message.
     */
    private fun List<Any>.addLoadMarkers(ignoreLoadOldest: Boolean): List<Any> {
        val totalMsgCount = ImConversationManager.getMessageCount(cacheKey)
        val lastId = this.lastOrNull { it is MessageItem }?.let { (it as MessageItem).message.id }
        val firstId =
            this.firstOrNull { it is MessageItem }?.let { (it as MessageItem).message.id }

        // Covers zero or one message (both ids null or equal), where no marker is added.
        if (firstId == lastId) {
            return this
        }

        Logger2.d(TAG, loadConfig) { "[with $cacheKey]totalMsgCount = $totalMsgCount, rawMessageList.size = ${this.size}" }
        // Everything is already loaded when the store count is at most the row count; for example,
        // 120 stored and 50 shown continues to the marker checks.
        if (totalMsgCount <= 0 || this.isEmpty() || totalMsgCount <= this.size) return this
        val newList = this.toMutableList()
        if (!ignoreLoadOldest && firstId != ImConversationManager.getOldestMessage(cacheKey)?.id) {
            newList.add(0, LoadMarker.LoadMarkerItem(loadOldest = true))
            Logger2.d(TAG, loadConfig) { "[with $cacheKey]added load oldest" }
        }
        if (lastId != ImConversationManager.loadLastMessage(cacheKey)?.id) {
            newList.add(LoadMarker.LoadMarkerItem(loadOldest = false))
        }
        Logger2.d(TAG, loadConfig) { "[with $cacheKey]added load latest" }
        return newList
    }

    /**
     * Requires list sorted by ascending serverTimeMs; returns the index of a row with exactly that
     * time or null, and with equal timestamps any of them may be returned.
     */
    private fun findIndexByTimestamp(list: List<SelectableItem>, timeStamp: Long): Int? {
        val index = list.binarySearch { it.message.serverTimeMs.compareTo(timeStamp) }
        return if (index >= 0) index else null
    }

    /**
     * Loads up to size messages before startMsgId; the Boolean is true when the page was returned
     * whole and false when it was cut at a reset.
     */
    private fun loadMessagesAround(
        startMsgId: String?,
        size: Int,
    ): Pair<Boolean, List<MessageItem>> {
        val newList =
            ImConversationManager.loadPreviousMessages(cacheKey, startMsgId, size)
                .mapNotNull { toSelectableItem(it) as? MessageItem }

        // Outside long-image mode, only messages after the last reset (type 2 or 4) are kept
        val lastValidMessageIndex = if (param.type == ConversationCreateType.CREATE_LONG_IMAGE) {
            null
        } else {
            newList.indexOfLast { (it.message.getExtension()?.resetType == 2 || it.message.getExtension()?.resetType == 4) }.takeIf { it >= 0 }
        }
        // For example, 10 messages with the last reset at index 6 return Pair(false, items 7..9);
        // a reset at the last index returns an empty list.
        return if (lastValidMessageIndex == null || lastValidMessageIndex >= newList.size) {
            Pair(true, newList)
        } else {
            Pair(false, newList.subList(lastValidMessageIndex + 1, newList.size))
        }
    }

    /**
     * Needed because the view model's constructor takes param; it builds this class whatever
     * modelClass is requested.
     */
    class ViewModelFactory(private val param: MultiMessageParam) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MultiSelectConversationViewModel(param) as T
        }
    }
}
