package unnamed

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.util.ConversationEditText
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.conversation.api.ConversationTopic

class ConversationInputPresenter : ConversationContract.ConversationViewModelContract {

    /**
     * Set when a send starts and cleared in either callback, so a second send is ignored while one
     * is in flight.
     */
    private var isSending = false

    private val bottomBarVisible = MutableLiveData(false)
    override fun getIsInputEmpty(): MutableLiveData<Boolean> = bottomBarVisible

    private val inputText = MutableLiveData<String>(null)
    private val sendEnabled = MutableLiveData(true)
    override fun getSending(): MutableLiveData<Boolean> = sendEnabled

    private val inputEnabled = MutableLiveData(false)
    override fun isVisible(): MutableLiveData<Boolean> = inputEnabled

    /**
     * The hint is empty while getSending() holds false; otherwise an empty topic hint falls back
     * to the default prompt.
     */
    private val hintText = MediatorLiveData<String>().combine(inputText, getSending()) { hint, sending ->
        when {
            sending == false -> getString(R.string.empty_string)
            hint.isNullOrEmpty() -> getString(R.string.send_message_to_npc_hint)
            else -> hint
        }
    }
    override fun getHint(): MediatorLiveData<String> = hintText

    private val placeholderText = MutableLiveData("")
    override fun getTitle(): MutableLiveData<String> = placeholderText

    private val topicLiveData = MutableLiveData<ConversationTopic>()
    override fun getTopic(): MutableLiveData<ConversationTopic> = topicLiveData

    private val npcFeatureEnabled = MutableLiveData(ServiceLocator.getFirst(AppConfig5::class.java).isNpcFeatureEnabled())
    override fun isEnabled(): MutableLiveData<Boolean> = npcFeatureEnabled

    // Loading text configured for the current NPC group, falling back to the "*" entry
    private val loadingTextLazy = lazy {
        val npcLoadingText = ServiceLocator.getFirst(AppConfig5::class.java).getConversationSetting().npcLoadingText
        npcLoadingText.find { it.groupId() == viewModel.npcBean.npcGroupId.toString() }
            ?: npcLoadingText.find { it.groupId() == "*" }
    }
    /**
     * Must be set by registerBottomBar before the loading text is first resolved, because the lazy
     * reads it once and caches the result.
     */
    private lateinit var viewModel: ConversationViewModel

    override fun ConversationViewModel.registerBottomBar() {
        viewModel = this
    }

    override fun ConversationViewModel.sendTextMessage(
        content: String?,
        editText: ConversationEditText
    ) {
        if (isSending) return
        // Null or blank content returns before isSending is set, so nothing stays blocked.
        val msg = content.takeUnless { it.isNullOrBlank() } ?: return
        isSending = true
        // Counted when sending starts, whether or not the send succeeds.
        ConversationPrefs.sendMessageCountToday = ConversationPrefs.sendMessageCountToday + 1L
        ImConversationManager.sendMessage(
            msg,
            npcBean.imAccount,
            npcBean.npcGroupId,
            npcBean.name,
            { messageId ->
                ThreadUtils.runOnMainThread {
                    isSending = false
                    editText.resetInput()
                    viewModel.updateUnreadCount(1)
                    viewModel.setRefreshMarkId(msg)
                    viewModel.setOldestMessageId(messageId)
                    loadLatestMessages(1, "on_sent_message", true)
                    // After one second, the NPC loading item is appended only if the list's last
                    // message still has this message id.
                    ThreadUtils.getMainHandler().postDelayed(Runnable {
                        val chatList = getChatListLiveData().value?.items()?.toMutableList() ?: return@Runnable
                        val lastMessage = chatList.filterIsInstance<MessageItem>().g3() ?: return@Runnable
                        if (lastMessage.message().id != messageId) return@Runnable
                        val npcInfoItem = npcBean.createNpcInfo()
                        setLoadCallback(npcInfoItem)
                        chatList.add(npcInfoItem)
                        getChatListLiveData().setValue(ConversationListState(ListUpdateType.APPEND, chatList))
                    }.also { setPendingRunnable(it) }, 1000)
                }
            },
            { errorCode ->
                isSending = false
                // When errorCode is true the typed text is kept.
                if (errorCode) return@sendMessage
                ThreadUtils.runOnMainThread {
                    editText.resetInput()
                }
            }
        )
        // Cleared at once, before either callback runs.
        inputText.value = ""
    }

    override fun onMessageReceived2(msg: TopicHintMessage) {
        inputText.value = msg.hintValue
    }

    private fun NpcBean.createNpcInfo() = LoadingMessageAdapter.LoadingAnimationState(
        this,
        ServiceLocator.getFirst(AppConfig5::class.java).isLoadingAnimationEnabled(),
        findNpcLoadingText()?.texts().orEmpty()
    )

    private fun findNpcLoadingText() = loadingTextLazy.value
}
