/*
 * Drives the chat page for one NPC: it keeps the shown message list, reacts to incoming IM and
 * command messages, and stores and shows the asides that mark a memory reset or restore. Every
 * list rebuild takes the same path: stored messages become UI items through createItem,
 * refreshChangeState picks the one AI reply whose "change" control shows, addLoadOldestEntry adds
 * the load-more marker, a timeline is woven in, and refreshValidState greys out rows older than
 * the current mark. The mark is a MsgTimestamp that only moves forward. createItem moves it while
 * it builds reset asides, so the validity step later in the same rebuild already sees it. The
 * input bar, the IM error state and the function panel are forwarded to three delegates. The init
 * block registers the IM listeners and onCleared removes them.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.util.ConversationEditText
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.quest.QuestInfo
import com.garsaren.glow.conversation.api.ConversationTopic
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NullSafeMutableLiveData")
class ConversationViewModel(val npcBean: NpcBean) : BaseViewModel(),
    ConversationContract.ConversationViewModelContract,
    ConversationContract.MessageStateContract,
    ConversationContract.ListStateContract {

    /**
     * The one bubble currently selected; onBubbleClick sets and clears it, and only one bubble is
     * selected at a time.
     */
    private var currentItem: BubbleItem? = null
    /**
     * A runnable and a loading animation set from outside; both are cancelled and cleared as soon
     * as a new IM message arrives.
     */
    private var pendingRunnable: Runnable? = null
    private var loadCallback: LoadingMessageAdapter.LoadingAnimationState? = null

    private val bottomBarDelegate = ConversationInputPresenter()
    private val easeErrorDelegate = EaseErrorPresenter()
    private val functionListDelegate = ConversationFunctionListDelegate()

    /**
     * Read once at construction: the user id as text while the app's watermark switch is on,
     * otherwise an empty string.
     */
    private val watermark = if (ServiceLocator.getFirst(UserService::class.java).getAppSetting().watermarkSwitch) {
        AccountManager.getUserInfo().userId.toString()
    } else {
        ""
    }
    /**
     * Starts out holding null until someone posts a status.
     */
    val statusLiveData = MutableLiveData<NpcStatus>(null)
    private val inputEnabled = true

    /**
     * Time and id of the newest reset aside seen (reset type 2 or 4). Rows stamped before it are
     * shown as invalid. While it is null every row counts as valid.
     */
    private val markLiveData = MutableLiveData<MsgTimestamp>(null)

    /** Items the user expanded, each with the number of messages received since. */
    private val selectedItems = HashMap<ExpandableMessageItem, Int>()

    /**
     * The single source of the shown list: items in display order plus the kind of change, which
     * tells the adapter whether to insert at the end, insert at the front or rebind everything.
     */
    private val messageListLiveData = MutableLiveData<ConversationListState>()
    val remarkLiveData = MutableLiveData<String>("")

    /**
     * Despite its name, refreshChangeState fills this with the id of the last user message when it
     * is empty, and later calls reuse that id as long as it stays non-empty.
     */
    private var oldestMessageId = ""
    private var refreshMarkId = ""
    /**
     * Null when the list is empty or its last item is not a MessageItem, for example a timeline or
     * load-more row.
     */
    private val lastMessageIdLiveData =
        messageListLiveData.map { (it.items.lastOrNull() as? MessageItem)?.message?.id }

    private val messageCollector = ReportConfig(uploadToEM = true)

    /**
     * Receives new IM messages for this NPC's account only; the label ties the listener to
     * npcBean.imAccount.
     */
    private val chatListener = object : MessageListener {
        override val label: String = npcBean.imAccount

        @WorkerThread
        override fun onMessageReceived(messages: List<Message>) {
            Logger.e(TAG) { "【npcAccount=${npcBean.imAccount}】onMessageReceived $messages" }
            // A zero-delay post moves the list work to the main thread, because LiveData values
            // and the list are only touched there. Before loading, the pending runnable and the
            // loading animation are stopped, so that waiting UI ends once the reply is in.
            mainHandler.postDelayed({
                getPendingRunnable()?.let { mainHandler.removeCallbacks(it) }
                setPendingRunnable(null)
                getLoadCallback()?.stop()
                setLoadCallback(null)
                loadLatestMessages(messages.size, "on_message_received", true)
                increaseSelectedCount(messages.size)
            }, 0)

            // Voice preloading runs here on the worker thread, for each received message that has
            // a non-empty voice URI.
            if (ServiceLocator.getFirst(VoiceChatService::class.java).isEnabled) {
                messages.forEach {
                    it.getBody().voiceUri?.takeIf { url -> url.isNotEmpty() }?.let { url -> PreloadManager.preload(url) }
                }
                Logger.e(TAG) { "开启预加载语音" }
            } else {
                Logger.e(TAG) { "未开启预加载语音" }
            }
        }
    }

    private val cmdListener = object : CmdMessageListener {
        override val label: String = npcBean.imAccount

        // Command messages carry no chat rows; they are dispatched by type in
        // handleWithCommandMessage.
        override fun onCmdMessageReceived(messages: List<HintMessage>) {
            Logger.e(TAG) { "【npcAccount=${npcBean.imAccount}】onCmdMessageReceived $messages" }
            handleWithCommandMessage(messages)
        }
    }

    /**
     * Collapses expanded items after enough new messages. Each expanded item adds count to its
     * tally, and at 5 or more it collapses and its tally goes back to 0 while it stays in the map.
     * Example: a tally of 3 plus 2 received gives 5, so the item collapses.
     */
    fun increaseSelectedCount(count: Int) {
        selectedItems.keys.forEach { item ->
            val newMessageCount = (selectedItems[item] ?: 0) + count
            if (newMessageCount >= 5) {
                item.getExpandedState().value = false
                selectedItems[item] = 0
            } else {
                selectedItems[item] = newMessageCount
            }
        }
    }

    /**
     * A null or empty list does nothing. Otherwise each command is handled in order on the main
     * dispatcher. A log event's JSON value is parsed into a map, and a null result sends the event
     * with an empty map. Command types not matched here are ignored.
     */
    fun handleWithCommandMessage(commands: List<HintMessage>?) {
        if (commands.isNullOrEmpty()) return
        viewModelScope.launch(AppDispatchers.main()) {
            commands.forEach { cmd ->
                when (cmd) {
                    is LogEventMessage -> MainThreadRunner.runSafely {
                        val paramsMap = JsonUtils.gson.fromJson<Map<String, Any>?>(
                            cmd.eventValue,
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        AnalyticsEvent(cmd.eventName, paramsMap ?: LinkedHashMap()).send()
                    }
                    is ConversationStateSync -> handleWithConversationState(cmd.state)
                    is TopicHintMessage -> onMessageReceived2(cmd)
                    is AddAsideMessage -> insertCommandAside(cmd)
                    else -> {} // 暂不处理
                }
            }
        }
    }

    /**
     * Of the client components, only the quest component has an effect (events posted on
     * EventBus); the other components are only logged.
     */
    private fun handleWithConversationState(state: ConversationStateSync.State?, fromCmd: Boolean = true) {
        viewModelScope.launch(AppDispatchers.main()) {
            state?.clientComponents?.let { data ->
                data.bottomComponent?.enableInput?.let {
                    Logger.e(TAG) { "收到键盘操作命令，enableInput = $it" }
                }

                data.questComponent?.let { questTask ->
                    val isJsonGroupsEmpty = questTask.title.isNullOrEmpty()
                    val isJsonRewardsEmpty = questTask.description.isNullOrEmpty()

                    // Example: title null and description "" both count as empty, but only one is
                    // "", so nothing is posted. Title "A" with description null posts a QuestInfo
                    // whose description is "".
                    if (isJsonGroupsEmpty && isJsonRewardsEmpty) {
                        // 只有两者都为空字符串（而非 null）时才取消任务
                        if (questTask.title?.isEmpty() == true && questTask.description?.isEmpty() == true) {
                            Logger.e(TAG) { "收到取消questTask命令" }
                            EventBus.getDefault().post(QuestInfo())
                        }
                    } else {
                        Logger.e(TAG) { "收到设置questTask命令, $questTask" }
                        val groups = questTask.title ?: ""
                        val rewards = questTask.description ?: ""
                        EventBus.getDefault().post(
                            QuestInfo(
                                questTask.questId,
                                title = groups,
                                description = rewards
                            )
                        )
                    }
                }

                data.wakeUpComponent?.let {
                    Logger.e(TAG) { "收到唤醒弹窗命令，state = ${it.popupState}" }
                }

                data.bgImageUri?.let {
                    if (it.isNotEmpty()) {
                        Logger.e(TAG) { "收到更改背景板命令，url = $it" }
                    }
                }

                data.bgMusicUri?.let {
                    if (it.isNotEmpty()) {
                        Logger.e(TAG) { "收到更改背景音乐，url = $it" }
                    }
                }
            }
        }
    }

    /**
     * 复位上一个显示中的条目，并在最后一条 AI 消息回应的是最后一条用户消息且有候选回复时重新显示
     */
    private fun refreshChangeState(list: List<MessageItem>): List<Any> {
        // First hides the change control on the last AI row that shows it and is not mid-change,
        // so at most one control stays on afterwards.
        val shownItem = list.lastOrNull {
            it is AiMessageDelegate.AiMessageModel && it.changeVisible.value == true && it.changing.value != true
        }
        (shownItem as? AiMessageDelegate.AiMessageModel)?.changeVisible?.value = false

        // This id is the user message a reply must answer for its change control to appear.
        val lastSelfMessageId = oldestMessageId.takeIf { it.isNotEmpty() }
            ?: (list.lastOrNull { it is UserMessageDelegate.ConversationMessageModel } as? MessageItem)
                ?.message?.id?.also { oldestMessageId = it }
        val matchLastSelf: (AiMessageDelegate.AiMessageModel) -> AiMessageDelegate.AiMessageModel? = {
            if (it.message.getBody().replyForMessageId != lastSelfMessageId) null else it
        }
        // Only the last text-or-media row counts. If that row is a user message, the cast gives
        // null and no control is shown.
        val lastAiItem = (list.lastOrNull { it.message.isTextOrMedia() } as? AiMessageDelegate.AiMessageModel)
            ?.let(matchLastSelf)
        // The control only appears when the reply has backup messages to switch to. The same list
        // is returned, so the pipeline's later steps work on these items.
        if (lastAiItem != null && !lastAiItem.message.parseBackUpMessages().isNullOrEmpty()) {
            lastAiItem.changeVisible.value = true
        }
        return list
    }

    /**
     * Appends messages newer than the current last message. With needBackup, five times count rows
     * are read (count 2 reads 10), while count itself is what gets checked.
     */
    fun loadLatestMessages(count: Int, loadFrom: String, needBackup: Boolean = false) {
        viewModelScope.launch(AppDispatchers.main()) {
            val curConversationId = npcBean.imAccount
            val curTag = "[loadLatestMessages with $curConversationId]"
            Logger.d(TAG, messageCollector) { "$curTag start:" }

            // Only message rows are kept; timeline and load-more items are rebuilt below.
            val currentList =
                messageListLiveData.value?.items?.filterIsInstance<MessageItem>()
                    ?: emptyList()
            val currentLatestMessageId = currentList.lastOrNull()?.message?.id
            val dbNeedCount = if (needBackup) {
                (count * 5)
            } else {
                count
            }

            val dbList = ImConversationManager.loadMessages(npcBean.imAccount, currentLatestMessageId, dbNeedCount)
                .mapNotNull {
                    val item = createItem(it, true)
                    item as? MessageItem
                }.toMutableList()

            val totalCount = ImConversationManager.getMessageCount(npcBean.imAccount)

            // 数据库实际查询到的数量与应该查询到的数量不一致 && 数据库中返回的数据条数不等于当前页面已加载的总数，需要上报
            if (dbList.size != count && totalCount != currentList.size) {
                AnalyticsEvent2(
                    "conversation_load_message_cnt",
                    mapOf(
                        "load_type" to "latest",
                        "load_from" to loadFrom,
                        "expected_minus_actual_cnt" to count - dbList.size,
                    ),
                    mapOf(
                        "current_msg_cnt" to currentList.size.toDouble(),
                        "npc_all_msg_cnt" to totalCount.toDouble(),
                        "expected_msg_cnt" to count.toDouble(),
                        "actual_query_cnt" to dbNeedCount.toDouble(),
                        "actual_msg_cnt" to dbList.size.toDouble(),
                        "need_backup" to if (needBackup) {
                            1.0
                        } else {
                            0.0
                        }
                    )
                ).track()
            }

            // distinctBy keeps the first occurrence, so a message already shown keeps its existing
            // item, with its UI state, instead of the newly built one.
            var allList = currentList + dbList
            allList = allList.distinctBy { it.message.id } // 去重

            // Order matters here. The load-more entry is placed on the message-only list before
            // arranging. Validity is set after all items exist.
            val newList = arrayListOf<Any>().apply {
                addAll(refreshChangeState(allList))
            }.let(::addLoadOldestEntry)
                .let { it.generateMessagesWithTimeLine() }
                .let(::refreshValidState)
            // The rebuilt list only grows at its end (timeline and load-more entries included), so
            // the growth is reported as an insert at the end; when the load-more entry came or
            // went in front (a message stored while the list was read), the list is rebound whole.
            val previousItems = messageListLiveData.value?.items.orEmpty()
            val previousSize = previousItems.size
            // The && check runs first, so a shorter new list never gets indexed past its end.
            // Example: 10 old items and 12 new whose first 10 match in class give InsertLatest(2).
            // A load-more marker showing up at index 0 or 4 shifts the classes, so the list is
            // rebound instead.
            val grewAtEnd = newList.size >= previousSize && previousItems.indices.all { newList[it].javaClass == previousItems[it].javaClass }
            val newState = ConversationListState(if (grewAtEnd) InsertLatest(newList.size - previousSize) else RefreshAction, newList)
            Logger.d(TAG, messageCollector) {
                "$curTag messageData type = ${newState.change.name}, listSize = ${newList.size}"
            }
            messageListLiveData.value = newState
        }
    }

    /** 向历史消息方向加载更多数据 */
    fun loadOldestMessages(keepChangeState: Boolean = false, pageSize: Int = PAGE_SIZE) {
        viewModelScope.launch(AppDispatchers.main()) {
            val curConversationId = npcBean.imAccount
            val curTag = "[loadOldestMessages with $curConversationId]"
            Logger.d(TAG, messageCollector) { "$curTag start:" }

            val currentList = messageListLiveData.value?.items ?: emptyList()
            val currentMessages = currentList.filterIsInstance<MessageItem>()
            val currentOldestMessageId = currentMessages.firstOrNull()?.message?.id
            val dbList = ImConversationManager.loadPreviousMessages(npcBean.imAccount, currentOldestMessageId, pageSize)
                .mapNotNull {
                    val item = createItem(it)
                    item as? MessageItem
                }

            var allList = dbList + currentMessages
            allList = allList.distinctBy { it.message.id }

            val newList = arrayListOf<Any>().apply {
                if (keepChangeState) {
                    addAll(allList)
                } else {
                    addAll(refreshChangeState(allList))
                }
            }.let(::addLoadOldestEntry)
                .let { it.generateMessagesWithTimeLine() }
                .let(::refreshValidState)
            // The insert size is the whole growth in size, counted as rows added at the front of
            // the list.
            val newState =
                ConversationListState(InsertEarlier(newList.size - currentList.size), newList)
            Logger.d(TAG, messageCollector) {
                "$curTag messageData type = ${newState.change.name}, listSize = ${newList.size}"
            }
            messageListLiveData.value = newState
        }
    }

    /**
     * Runs synchronously on the calling thread and replaces the whole list. A null or empty
     * chatList loads PAGE_SIZE messages from the store with no anchor id and removes duplicate
     * ids, keeping the first of each.
     */
    fun refreshMessages(chatList: List<MessageItem>?) {
        val curConversationId = npcBean.imAccount
        val curTag = "[refreshMessages with $curConversationId]"
        Logger.d(TAG, messageCollector) { "$curTag start: chatList is nullOrEmpty = ${chatList.isNullOrEmpty()}" }

        val orderList: ArrayList<Any> = arrayListOf()

        val uiList =
            if (chatList.isNullOrEmpty()) {
                val dbList = ArrayList<MessageItem>()
                ImConversationManager.loadPreviousMessages(npcBean.imAccount, null, PAGE_SIZE)
                    .mapNotNull {
                        val item = createItem(it)
                        item as? MessageItem
                    }
                    .let { dbList.addAll(it) }

                // 以消息ID去重
                val resultList = mutableListOf<MessageItem>()
                val messageIds = mutableSetOf<String>()

                for (chatItem in dbList) {
                    if (messageIds.add(chatItem.message.id)) {
                        resultList.add(chatItem)
                    }
                }
                resultList
            } else {
                chatList
            }.let { refreshChangeState(it) }

        orderList.addAll(uiList)

        val newList = orderList
            .let(::addLoadOldestEntry)
            .let { it.generateMessagesWithTimeLine() }
            .let(::refreshValidState)
        val newState = ConversationListState(RefreshAction, newList)

        Logger.d(TAG, messageCollector) {
            "$curTag messageData type = ${newState.change.name}, listSize = ${newList.size}"
        }
        messageListLiveData.value = newState
    }

    /** 消息总数多于已加载数量时，插入加载更早消息的入口 */
    private fun addLoadOldestEntry(list: MutableList<Any>): MutableList<Any> {
        val totalCount = ImConversationManager.getMessageCount(npcBean.imAccount)
        Logger.d(TAG, messageCollector) {
            "[with ${npcBean.imAccount}]totalMsgCount = $totalCount, rawMessageList.size = ${list.size}"
        }
        if (totalCount > 0 && list.isNotEmpty() && totalCount > list.size) {
            list.add(if (list.size <= 4) 0 else 4, LoadMarker.LoadMarkerItem(true))
            Logger.d(TAG, messageCollector) { "[with ${npcBean.imAccount}]added load oldest" }
        }
        return list
    }

    /**
     * Sets each clickable row's isValid from isAfterMark against the mark as it now stands.
     */
    private fun refreshValidState(list: List<Any>): List<Any> {
        list.filterIsInstance<ClickableItem>().forEach {
            it.isValid.value = isAfterMark(it.message)
        }
        return list
    }

    /**
     * Besides building the row, this has a side effect: asides of reset type 2 or 4 move the mark,
     * so loading history can advance it too.
     */
    private fun createItem(message: Message, isNew: Boolean = false): Any? {
        if (message.messageType == MessageType.ASIDE) {
            when (message.getExtension()?.resetType) {
                2, 4 -> updateMark(MsgTimestamp(message.serverTimeMs, message.id))
            }
        }
        return message.toUIMessageItem(
            createNpcProvider(),
            ChatMode2.CONVERSATION,
            position = Position("home_page", "home_chat"),
            isNew = isNew,
            npcRemark = remarkLiveData.value
        )
    }



    /**
     * Runs on IO. It rewrites the stored message with its own text and an extension copy marked as
     * failed-done. A message without an extension is written with a null extension.
     */
    fun refreshNpcInvalidMessageToEase(message: Message) {
        viewModelScope.launch(AppDispatchers.io()) {
            val content = message.getBody().text
            val extension = message.getExtension()?.copy(asideType = Extension.ASIDE_TYPE_NPC_SEND_MSG_FAILED_DONE)
            ImConversationManager.updateMessage(message, content, extension = extension)
        }
    }

    fun isInputEnabled(): Boolean = inputEnabled

    /**
     * Publishes the page's loading state: a loading dialog (text [messageRes], 0 for none) while
     * [loading], the content again once it ends. Without arguments it ends the loading.
     */
    fun setLoading(loading: Boolean = false, messageRes: Int = 0) {
        loadingState.value = if (loading) LoadingState(messageRes) else TextContent()
    }

    // ── ConversationViewModelContract: the bottom input bar, forwarded to bottomBarDelegate ──

    override val topic: MutableLiveData<ConversationTopic> get() = bottomBarDelegate.topic
    override val title: MutableLiveData<String> get() = bottomBarDelegate.title
    override val sendEnabled: MutableLiveData<Boolean> get() = bottomBarDelegate.sendEnabled
    override val isEnabled: MutableLiveData<Boolean> get() = bottomBarDelegate.isEnabled
    override val isVisible: MutableLiveData<Boolean> get() = bottomBarDelegate.isVisible
    override val hint: MediatorLiveData<String> get() = bottomBarDelegate.hint
    override val isInputEmpty: MutableLiveData<Boolean> get() = bottomBarDelegate.isInputEmpty

    /**
     * The delegate's member extension is reachable only inside with(bottomBarDelegate);
     * this@sendMessage passes this view model as its receiver.
     */
    override fun ConversationViewModel.sendMessage(content: String?, editText: ConversationEditText) {
        with(bottomBarDelegate) { this@sendMessage.sendMessage(content, editText) }
    }

    override fun ConversationViewModel.bindConversation() {
        with(bottomBarDelegate) { this@bindConversation.bindConversation() }
    }

    override fun onMessageReceived2(msg: TopicHintMessage) = bottomBarDelegate.onMessageReceived2(msg)

    // ── ListStateContract: the function panel's items, forwarded to functionListDelegate ──

    override fun functionListLiveData(): MutableLiveData<List<Any>> = functionListDelegate.functionListLiveData()

    override fun registerFunctionList(viewModel: ConversationViewModel) =
        functionListDelegate.registerFunctionList(viewModel)

    override fun refreshFunctionList() = functionListDelegate.refreshFunctionList()

    // ── MessageStateContract: the IM connection error, forwarded to easeErrorDelegate ──

    override fun registerEaseError(viewModel: ConversationViewModel) =
        easeErrorDelegate.registerEaseError(viewModel)

    override fun doOnClear(viewModel: ConversationViewModel) =
        easeErrorDelegate.doOnClear(viewModel)

    override val easeErrorState: MutableLiveData<EaseErrorState>
        get() = easeErrorDelegate.easeErrorState


    /**
     * isBlank also covers an empty string. A non-blank remark is written into every user-message
     * row currently shown.
     */
    fun updateRemark(remark: String) {
        if (remark.isNotEmpty() && !remark.isBlank()) {
            messageListLiveData.value?.items
                ?.filterIsInstance<UserMessageDelegate.ConversationMessageModel>()
                ?.forEach { it.inputText.value = remark }
        }
    }

    /**
     * Shows [avatar] on every shown row that carries the NPC's avatar (their avatar LiveData is
     * the mutable one of AvatarDelegate). A blank avatar changes nothing.
     */
    private fun updateAvatar(avatar: String) {
        if (avatar.isNotEmpty() && !avatar.isBlank()) {
            messageListLiveData.value?.items
                ?.filterIsInstance<AvatarItem>()
                ?.forEach { (it.avatarUrl as? MutableLiveData<String>)?.value = avatar }
        }
    }

    fun getLoadCallback(): LoadingMessageAdapter.LoadingAnimationState? {
        return loadCallback
    }

    fun setLoadCallback(callback: LoadingMessageAdapter.LoadingAnimationState?) {
        loadCallback = callback
    }

    /**
     * The comparison is inclusive, so the aside that set the mark stays valid. Example: with a
     * mark at 1000, a row at 999 is invalid and a row at 1000 is valid.
     */
    fun isAfterMark(message: Message): Boolean {
        val lastMark = markLiveData.value ?: return true
        return message.serverTimeMs >= lastMark.timestamp
    }

    fun getCurrentItem(): BubbleItem? {
        return currentItem
    }

    fun setCurrentItem(item: BubbleItem?) {
        currentItem = item
    }

    /**
     * Only unselects the bubble; currentItem itself is left as it is.
     */
    fun clearSelectedBubble() {
        currentItem?.selected?.value = false
    }

    /**
     * The mark only moves to a strictly later timestamp. Example: holding 2000, a mark at 1500 or
     * at 2000 is ignored. The first mark is always taken.
     */
    internal fun updateMark(mark: MsgTimestamp) {
        markLiveData.value?.let { lastMark ->
            if (mark.timestamp > lastMark.timestamp) {
                markLiveData.value = mark
            }
        } ?: run {
            markLiveData.value = mark
        }
    }

    internal fun getMarkLiveData(): MutableLiveData<MsgTimestamp> = markLiveData

    fun getPendingRunnable(): Runnable? = pendingRunnable

    fun setPendingRunnable(runnable: Runnable?) {
        pendingRunnable = runnable
    }

    /**
     * Each call returns a new provider that reads npcBean when asked, so it reflects later updates
     * to npcBean.
     */
    fun createNpcProvider(): NpcProvider = object : NpcProvider {
        override fun provideNpc(): NpcBean {
            return npcBean
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcLookUpdate(event: NpcLookUpdateEvent) {
        // Only events for this npcId apply. The shared npcBean is updated, so items built later
        // through createNpcProvider see the new look; rows already shown get the new avatar.
        if (event.npcBean.npcGroupId == npcBean.npcGroupId) {
            npcBean.portrait = event.npcBean.portrait
            npcBean.npcAvatarDetail = event.npcBean.npcAvatarDetail
            updateAvatar(event.npcBean.portrait)
        }
    }

    /**
     * Empty while the watermark switch was off at construction.
     */
    fun getWatermark(): String = watermark

    fun getOldestMessageId(): String = oldestMessageId

    /**
     * The same LiveData as chatListLiveData; setting it from outside skips the rebuild pipeline.
     */
    fun getMessageListLiveData(): MutableLiveData<ConversationListState> = messageListLiveData

    /** The chat list shown by the page (items plus how they changed); same as [getMessageListLiveData]. */
    val chatListLiveData: MutableLiveData<ConversationListState>
        get() = messageListLiveData

    /**
     * Backs both the "more functions" panel state and emptyViewVisible.
     */
    private val moreFunctionPanelShown = MutableLiveData(false)

    /** Whether the "more functions" panel above the input is open (null counts as closed). */
    fun showConversationMoreFunctionPanel(): MutableLiveData<Boolean> = moreFunctionPanelShown

    /**
     * Backs both the long-input dialog state and emptyViewFallbackVisible.
     */
    private val longInputDialogShown = MutableLiveData(false)

    /** Whether the long-input dialog is open or about to open for the user's answer. */
    fun showUserAnswerLongInputDialog(): MutableLiveData<Boolean> = longInputDialogShown

    /** The tap-catcher over the list (a tap closes keyboard and panel) shows while the panel is open. */
    val emptyViewVisible: MutableLiveData<Boolean>
        get() = moreFunctionPanelShown

    /** Second reason for the tap-catcher, read while the panel is closed: the long-input dialog. */
    val emptyViewFallbackVisible: MutableLiveData<Boolean>
        get() = longInputDialogShown

    /**
     * Whether the connection status line shows: there is an IM problem that has a text for the
     * page (a plain disconnect has none).
     */
    val statusVisible: LiveData<Boolean> by lazy {
        easeErrorState.map { state -> state != null && state.type.pageContent.isNotEmpty() }
    }

    fun getLastMessageIdLiveData(): LiveData<String?> = lastMessageIdLiveData

    fun getRefreshMarkId(): String = refreshMarkId

    fun setRefreshMarkId(id: String) {
        refreshMarkId = id
    }

    /**
     * Expands the item and restarts its message tally at 0, even when the item was already in the
     * map.
     */
    fun addSelectedItem(item: ExpandableMessageItem) {
        item.getExpandedState().value = true
        selectedItems[item] = 0
    }

    fun setOldestMessageId(id: String) {
        oldestMessageId = id
    }

    /**
     * Collapses every tracked item before forgetting all of them.
     */
    fun resetSelectedItems() {
        selectedItems.keys.forEach { item ->
            item.getExpandedState().value = false
        }
        selectedItems.clear()
    }

    /**
     * Undoes the registrations made in init, so the IM manager no longer calls into this cleared
     * view model.
     */
    public override fun onCleared() {
        ImConversationManager.removeMessageListener(chatListener)
        ImConversationManager.removeCmdListener(cmdListener)
        doOnClear(this)
    }

    /**
     * The input bar's enabled state follows event.open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        isEnabled.value = event.open
    }

    /**
     * The aside is stored with the command's text and scene as its type.
     */
    private fun insertCommandAside(cmd: AddAsideMessage) {
        insertNormalAside(cmd.text, cmd.scene)
    }

    /** 切换 AI 回复：请求新回复，替换本地消息并刷新列表 */
    suspend fun handleChangeMessage(
        item: AiMessageDelegate.AiMessageModel,
        chatMessage: ChatMessage,
    ): Boolean {
        // If no list is shown, this returns false before setting any state. The row list used for
        // the rebuild is the one shown when the change began.
        val msg = item.message
        val dataOrEmpty = messageListLiveData.value ?: return false
        val mutableList = dataOrEmpty.items.toMutableList()

        item.changing.value = true

        // The server swaps in a backup reply; a null or invalid result resets the changing flag,
        // shows a toast and reports false.
        val resultObject = withContext(AppDispatchers.io()) {
            ConversationRepository.replaceBackupMessage(
                npcBean.npcGroupId.toString(),
                msg.id,
                chatMessage.mid
            )
        }

        if (resultObject == null || !resultObject.isValid()) {
            item.changing.value = false
            MainThreadRunner.toast(R.string.network_error_retry)
            Logger.d(TAG, messageCollector) {
                "[handleAiMessageTurnsAround] replace msgId ${msg.id} failed, result = $resultObject"
            }
            return false
        }

        // The stored message keeps its IM id and takes the server's text, voice and message id.
        val newMessage = ImConversationManager.updateMessage(
            msg,
            resultObject.msgText,
            null,
            resultObject.voiceUri,
            resultObject.voiceDurationMs,
            (msg.getExtension() ?: Extension()).copy(mid = resultObject.msgId)
        )

        // isNew true builds the row as a new one, and an emoji group starts out with an empty
        // emoji list.
        val newGroup = newMessage?.let { createItem(it, true) }

        (newGroup as? EmojiGroup)?.emojiList?.value = arrayListOf()

        // 本地修改
        if (newMessage == null || newGroup == null) {
            item.changing.value = false
            MainThreadRunner.toast(R.string.network_error_retry)
            Logger.d(TAG, messageCollector) {
                "[handleAiMessageTurnsAround] replace msgId ${msg.id} update to easeIm failed"
            }
            return false
        }

        // The last AI row with the same message id is replaced. If none matches, the list is
        // rebuilt without the new row.
        mutableList.indexOfLast {
            (it as? AiMessageDelegate.AiMessageModel)?.message?.id == msg.id
        }.takeIf { it >= 0 }?.let {
            mutableList[it] = newGroup
        }
        // refreshMessages keeps only message rows, then adds the load-more marker, timeline and
        // validity again, and reruns refreshChangeState.
        refreshMessages(mutableList.filterIsInstance<MessageItem>())
        return true
    }

    /** 插入引导旁白：聊天次数引导 */
    fun insertChatCountGuide() {
        // Inserted on every call; the shown flag is set only after the store accepts the aside.
        insertNormalAside(
            MainThreadRunner.getString(R.string.chat_count_guide_tips),
            "guide_aside_function_chat_count"
        ) { GuideState.hasShownChatCountGuide = true }
    }

    /** 插入引导旁白：长按气泡引导 */
    fun insertPressBubbleGuide(isAuto: Boolean) {
        // Automatic triggers never insert this guide; only a non-automatic call can, and only
        // once.
        if (isAuto) return
        if (!GuideState.hasShownPressBubbleGuide) {
            insertNormalAside(
                MainThreadRunner.getString(R.string.press_bubble),
                "guide_aside_press_bubble"
            ) { GuideState.hasShownPressBubbleGuide = true }
        }
    }

    /** 插入引导旁白：功能面板引导 */
    fun insertFunctionPanelGuide() {
        if (!GuideState.hasShownFunctionPanelGuide) {
            insertNormalAside(
                MainThreadRunner.getString(R.string.function_panel_show),
                "guide_aside_function_panel_open"
            ) { GuideState.hasShownFunctionPanelGuide = true }
        }
    }

    /** 插入引导旁白：气泡交互引导 */
    fun onBubbleClick(item: BubbleItem) {
        // The click guide is inserted once, on the first tap while its flag is unset.
        if (!GuideState.hasShownClickBubbleGuide) insertNormalAside(
            MainThreadRunner.getString(R.string.click_bubble),
            "guide_aside_click_bubble"
        ) { GuideState.hasShownClickBubbleGuide = true }

        // Tapping toggles the bubble. The previous bubble is unselected first, so at most one
        // stays selected. Example: tapping the selected bubble leaves currentItem null and the
        // bubble unselected.
        val currentSelected = item.selected.value ?: false
        val isSelected = currentSelected.not()
        clearSelectedBubble()                                // 清除上次选择的气泡
        setCurrentItem(if (isSelected) item else null)       // 更新气泡
        item.selected.value = isSelected                     // 更新选择
    }

    /** 插入旁白消息，成功后刷新最新消息 */
    fun insertNormalAside(
        asideContent: String,
        asideType: String,
        doOnSuccess: () -> Unit = {},
    ) {
        // The aside is built as a received ASIDE message stamped with the current time and stored
        // synchronously on the calling thread.
        val body = MessageBody(asideContent)
        val extension = Extension(asideType = asideType)
        val message = Message(
            body,
            "",
            MessageDirection.RECEIVED,
            MessageType.ASIDE,
            npcBean.imAccount,
            System.currentTimeMillis(),
            JsonUtils.toJson(extension),
        )
        Logger.e(TAG) { "insert aside to chat ${npcBean.imAccount}, content = ${message.getBody().text}" }
        val isSuccess = ImConversationManager.insertMessage(npcBean.imAccount, message)
        // On success the list loads one newer message, which picks up the aside, before the
        // caller's callback runs.
        if (isSuccess) {
            // 通知UI更新，其它引导逻辑
            loadLatestMessages(1, "on_guide_aside_inserted")
            doOnSuccess()
        }
    }

    /**
     * True while the page shows its loading dialog (a conversation change or a memory operation
     * is running), so another memory change must wait.
     */
    fun isConversationLoading(): Boolean = loadingState.value is LoadingState

    /**
     * True while the IM account is logged out because it was banned; false for any other
     * connection state (including none yet).
     */
    val logoutBannedLiveData: LiveData<Boolean> by lazy {
        easeErrorState.map { state -> state?.type == ConnectionState.LOGOUT_BY_BANNED }
    }

    /**
     * Applies the current mark to the shown items again: rows before it turn invalid, the others
     * valid. Called when the mark moves after the list was built.
     */
    fun refreshValidity() {
        // Does nothing while no list is shown; the rows' LiveData updates without a list rebuild.
        messageListLiveData.value?.items?.let(::refreshValidState)
    }

    /**
     * Starts a new conversation with the NPC on the server, which clears its memory. Runs on the
     * IO dispatcher; false when the request failed or the server refused it.
     */
    private suspend fun requestMemoryReset(bean: NpcBean): Boolean = withContext(AppDispatchers.io()) {
        ConversationRepository.createConversation(bean.npcGroupId.toString())
    }

    /**
     * Marks a memory reset in this chat: stores the "chat restarted" aside (reset type 2, which
     * moves the mark so older rows turn invalid), removes [fromMessage] (the hint the reset was
     * started from) and rebuilds the list from the store. Returns the stored aside, or null when
     * it could not be stored.
     */
    private suspend fun insertResetAside(fromMessage: Message?): Message? {
        val aside = Message(
            MessageBody(MainThreadRunner.getString(R.string.done_with_restart_message)),
            "",
            MessageDirection.RECEIVED,
            MessageType.ASIDE,
            npcBean.imAccount,
            System.currentTimeMillis(),
            JsonUtils.toJson(Extension(resetType = ConversationExtension.RESET_TYPE_MEMORY_CLEAR)),
        )
        // Deletion runs only for a message with an id, on IO, and before the aside is stored.
        fromMessage?.takeIf { it.id.isNotEmpty() }?.let {
            withContext(AppDispatchers.io()) { ImConversationManager.deleteMessage(it.npcAccountChatWith, it.id) }
        }
        if (!ImConversationManager.insertMessage(npcBean.imAccount, aside)) return null
        refreshMessages(null)
        refreshFunctionList()
        return aside
    }

    /**
     * The memory reset chosen on a row of this chat ([clearAction] carries the row's message): the
     * server clears [bean]'s memory, then the list shows the restart. [onSuccess] gets the text
     * to show; [onFailed] gets an error code (-1 for a failed request, -2 when the aside could not
     * be stored) and its text. Both run on the main thread, and only while [owner] is alive.
     */
    fun resetMemory(
        clearAction: MemoryClearAction,
        owner: LifecycleOwner,
        bean: NpcBean,
        onSuccess: (String) -> Unit,
        onFailed: (code: Int, msg: String) -> Unit
    ) {
        // Runs in the owner's lifecycle scope, so the work and callbacks stop with the owner.
        // Loading is ended before either callback fires.
        owner.lifecycleScope.launch(AppDispatchers.main()) {
            setLoading(true, R.string.loading)
            if (!requestMemoryReset(bean)) {
                setLoading(false)
                onFailed(-1, MainThreadRunner.getString(R.string.network_error_retry))
                return@launch
            }
            val aside = insertResetAside(clearAction.fromMessage)
            setLoading(false)
            if (aside == null) {
                onFailed(-2, MainThreadRunner.getString(R.string.network_error_retry))
            } else {
                onSuccess(aside.getBody().text.orEmpty())
            }
        }
    }

    /**
     * A memory clear posted for this NPC (function panel, topic switch): resets the memory on the
     * server, removes the message [fromMessageId] (when given and stored) and shows the restart.
     * [onSuccess] gets the id of the stored aside; [onFailed] gets the text to show. The loading
     * dialog shows meanwhile; both callbacks run on the main thread.
     */
    fun dispatchResetMemory(
        fromMessageId: String?,
        onSuccess: (messageId: String) -> Unit,
        onFailed: (msg: String) -> Unit
    ) {
        // Runs in the view model's scope. The message to remove is looked up only when a non-empty
        // id is given.
        viewModelScope.launch(AppDispatchers.main()) {
            setLoading(true, R.string.loading)
            if (!requestMemoryReset(npcBean)) {
                onFailed(MainThreadRunner.getString(R.string.network_error_retry))
                return@launch
            }
            val fromMessage = fromMessageId?.takeIf { it.isNotEmpty() }?.let {
                ImConversationManager.findMessage(npcBean.imAccount, it)
            }
            val aside = insertResetAside(fromMessage)
            if (aside == null) {
                onFailed(MainThreadRunner.getString(R.string.network_error_retry))
            } else {
                onSuccess(aside.id)
            }
        }
    }

    /**
     * Shows in this chat that the memory [memoryId] was loaded (the server loaded it before the
     * chat opened): stores the "memory loaded" aside (reset type 4, linking the memory), removes
     * [fromMessage] (the hint the load was started from) and rebuilds the list. [onSuccess] or
     * [onFailed] (the aside could not be stored) runs on the main thread afterwards.
     */
    fun dispatchRestoreMemory(
        memoryId: Long,
        fromMessage: Message?,
        onSuccess: () -> Unit,
        onFailed: () -> Unit
    ) {
        // The aside text joins two strings: the loaded notice and the prompt to view details.
        viewModelScope.launch(AppDispatchers.main()) {
            setLoading(true, R.string.loading_memory)
            val aside = Message(
                MessageBody(
                    MainThreadRunner.getString(R.string.done_with_loaded_message) +
                        MainThreadRunner.getString(R.string.check_loaded_info)
                ),
                "",
                MessageDirection.RECEIVED,
                MessageType.ASIDE,
                npcBean.imAccount,
                System.currentTimeMillis(),
                JsonUtils.toJson(Extension(resetType = ConversationExtension.RESET_TYPE_ALL, memoryId = memoryId)),
            )
            // The hint is removed before the aside is stored, and only when it has an id.
            fromMessage?.takeIf { it.id.isNotEmpty() }?.let {
                withContext(AppDispatchers.io()) { ImConversationManager.deleteMessage(it.npcAccountChatWith, it.id) }
            }
            if (ImConversationManager.insertMessage(npcBean.imAccount, aside)) {
                refreshMessages(null)
                onSuccess()
            } else {
                onFailed()
            }
        }
    }

    companion object {
        /**
         * Number of messages read from the store per history page and per full rebuild.
         */
        const val PAGE_SIZE = 50
        const val TAG = "ConversationViewModel"
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val npcBean: NpcBean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConversationViewModel(npcBean) as T
        }
    }

    /**
     * Kotlin runs initializers in declaration order; placed last, this block sees the delegates
     * and listeners already created. bindConversation comes first, and then the IM listeners are
     * registered.
     */
    init {
        bindConversation()
        registerEaseError(this)
        registerFunctionList(this)
        ImConversationManager.addMessageListener(chatListener)
        ImConversationManager.addCmdListener(cmdListener)
    }
}
