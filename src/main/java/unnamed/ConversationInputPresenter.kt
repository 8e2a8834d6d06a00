/*
 * Holds the LiveData state of a conversation's input bar and sends typed messages.
 * bindConversation must run first, because both the send path and the loading-text lookup read
 * viewModel. A send updates the shared count and the view model, loads the latest messages, and
 * one second later may append an animated loading item. Incoming topic hints flow into inputText,
 * and hintText derives the shown hint from it.
 */
package unnamed

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.util.ConversationEditText
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.conversation.api.ConversationTopic

class ConversationInputPresenter : ConversationContract.ConversationViewModelContract {

    /**
     * Set before a message is dispatched and cleared by either callback. While it is set, further
     * sends return at once, so a double tap sends only one message.
     */
    private var isSending = false

    private val bottomBarVisible = MutableLiveData(false)
    override val isInputEmpty: MutableLiveData<Boolean> get() = bottomBarVisible

    private val inputText = MutableLiveData<String>(null)
    override val sendEnabled: MutableLiveData<Boolean> = MutableLiveData(true)

    private val inputEnabled = MutableLiveData(false)
    override val isVisible: MutableLiveData<Boolean> get() = inputEnabled

    /**
     * The hint is empty while sendEnabled holds false; otherwise an empty topic hint falls back
     * to the default prompt.
     */
    private val hintText = MediatorLiveData<String>().merge(inputText, sendEnabled, updateImmediately = false) { hint, enabled ->
        when {
            enabled == false -> getString(R.string.empty_string)
            hint.isNullOrEmpty() -> getString(R.string.send_message_to_npc_hint)
            else -> hint
        }
    }
    override val hint: MediatorLiveData<String> get() = hintText

    private val placeholderText = MutableLiveData("")
    override val title: MutableLiveData<String> get() = placeholderText

    private val topicLiveData = MutableLiveData<ConversationTopic>()
    override val topic: MutableLiveData<ConversationTopic> get() = topicLiveData

    /** Whether teenager mode was on when this presenter was built. */
    private val npcFeatureEnabled = MutableLiveData(ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn())
    override val isEnabled: MutableLiveData<Boolean> get() = npcFeatureEnabled

    // Loading text configured for the current NPC group, falling back to the "*" entry
    private val loadingTextLazy = lazy {
        val npcLoadingText = ServiceLocator.getFirst(UserService::class.java).getConversationSetting().npcLoadingText
        // Matches the group id as a string, so group 42 matches an entry with groupId() "42". If
        // neither lookup matches, the result is null and the loading item has no stages.
        npcLoadingText.find { it.groupId() == viewModel.npcBean.npcGroupId.toString() }
            ?: npcLoadingText.find { it.groupId() == "*" }
    }
    /**
     * Must be set by bindConversation before the loading text is first resolved, because the lazy
     * reads it once and caches the result.
     */
    private lateinit var viewModel: ConversationViewModel

    override fun ConversationViewModel.bindConversation() {
        viewModel = this
    }

    override fun ConversationViewModel.sendMessage(
        content: String?,
        editText: ConversationEditText
    ) {
        if (isSending) return
        // Null or blank content returns before isSending is set, so nothing is counted or sent.
        val msg = content.takeUnless { it.isNullOrBlank() } ?: return
        isSending = true
        // The count goes up when the send starts, so failed sends are counted too.
        ConversationRepository.sendMessageCountToday = ConversationRepository.sendMessageCountToday + 1L
        ImConversationManager.sendTextMessage(
            msg,
            npcBean.imAccount,
            npcBean.npcGroupId,
            npcBean.name,
            { messageId ->
                ThreadUtils.runOnMainThread {
                    // The edit text and view-model updates run inside runOnMainThread.
                    isSending = false
                    editText.resetInput()
                    viewModel.increaseSelectedCount(1)
                    viewModel.setRefreshMarkId(msg)
                    viewModel.setOldestMessageId(messageId)
                    loadLatestMessages(1, "on_sent_message", true)
                    // One second later the loading item is appended only if the newest message
                    // item is still the one just sent. The runnable is handed to
                    // setPendingRunnable.
                    ThreadUtils.getMainHandler().postDelayed(Runnable {
                        // Copies the current items, so the updated list is posted as a new state.
                        val chatList = getMessageListLiveData().value?.items?.toMutableList() ?: return@Runnable
                        val lastMessage = chatList.filterIsInstance<MessageItem>().lastOrNull() ?: return@Runnable
                        if (lastMessage.message.id != messageId) return@Runnable
                        val npcInfoItem = npcBean.createNpcInfo()
                        setLoadCallback(npcInfoItem)
                        chatList.add(npcInfoItem)
                        getMessageListLiveData().setValue(ConversationListState(InsertLatest(1), chatList))
                    }.also { setPendingRunnable(it) }, 1000)
                }
            },
            { errorCode ->
                isSending = false
                // A true errorCode leaves the typed text in place. Otherwise the input is reset on
                // the main thread.
                if (errorCode) return@sendTextMessage
                ThreadUtils.runOnMainThread {
                    editText.resetInput()
                }
            }
        )
        // This runs right after dispatch, before either callback. Clearing it makes the hint fall
        // back to the default prompt.
        inputText.value = ""
    }

    override fun onMessageReceived2(msg: TopicHintMessage) {
        // An empty or null hint still shows the default prompt while sending is enabled.
        inputText.value = msg.hint
    }

    private fun NpcBean.createNpcInfo() = LoadingMessageAdapter.LoadingAnimationState(
        this,
        ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode(),
        // Each configured text is one stage of its own, shown in turn while the reply loads.
        findNpcLoadingText()?.texts().orEmpty().map { listOf(it) }
    )

    private fun findNpcLoadingText() = loadingTextLazy.value
}
