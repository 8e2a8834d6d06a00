package unnamed

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.conversation.delegate.ConversationDurationDelegate
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.conversation.api.ConversationItem

class ConversationFeedFragment : BaseScreenFragment(),
    ConversationCallbacks.ItemListCallbacks by ConversationBottomBarPresenter(),
    ConversationCallbacks.ChatStateCallbacks by GuideFragmentController(),
    ConversationCallbacks.LifecycleCallbacks by ConversationEaseErrorDelegate(),
    ConversationCallbacks.PanelCallbacks by HomeFunctionPanel(),
    ConversationCallbacks.UriHandler by ScreenshotSharer(),
    ConversationCallbacks.NavigationCallbacks by SoundControllerDelegate(),
    ConversationCallbacks.VisibilityCallbacks by ConversationDurationDelegate(),
    ConversationCallbacks.MemoryActionListener by ConversationListDelegate() {

    /**
     * Built from the ARG_ITEM_KEY argument, so create this fragment through newInstance. A missing
     * item or null npcBean throws IllegalArgumentException on first access.
     */
    private val conversationViewModel by viewModels<ConversationViewModel> {
        ConversationViewModel.Factory(
            requireArguments().getParcelable<ConversationItem>(ARG_ITEM_KEY)?.npcBean
                ?: throw IllegalArgumentException("error in null npcBean")
        )
    }

    /**
     * Scoped to the parent fragment, so sibling fragments share it. Without a parent fragment,
     * first access throws.
     */
    val parentViewModel: ParentViewModel by viewModels({ requireParentFragment() })

    override val isStatusBarEnabled: Boolean = true

    override val isScreenshotEnabled: Boolean = true

    override val isEventBusEnabled: Boolean = true

    override val layoutId: Int get() {
        return R.layout.conversation_feed_fragment
    }

    override val viewBinding: ConversationFeedFragmentBinding get() {
        return super.viewBinding as ConversationFeedFragmentBinding
    }

    override fun bindView(view: View): ConversationFeedFragmentBinding {
        val ret = ConversationFeedFragmentBinding.bind(view)
        ret.feedData = viewModel
        ret.chatInfo = this
        ret.lifecycleOwner = viewLifecycleOwner
        return ret
    }

    companion object Factory {
        const val TAG = "ConversationUI"

        const val ARG_ITEM_KEY = "ITEM_KEY"

        const val ARG_NEGATIVE_FEEDBACK_KEY = "NEGATIVE_FEEDBACK_REQUEST_KEY"

        fun newInstance(item: ConversationItem): ConversationFeedFragment {
            return ConversationFeedFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ITEM_KEY, item)
                }
            }
        }
    }

    /**
     * Only open and close transactions get a fade. Returning null for every other transit leaves
     * the default animation handling.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (transit != FragmentTransaction.TRANSIT_FRAGMENT_OPEN &&
            transit != FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
        ) {
            return null
        }
        return if (enter) AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        else AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
    }

    override val viewModel: ConversationViewModel
        get() = conversationViewModel

    /**
     * Hiding and showing this fragment is passed to each delegate as a visibility flag, the
     * inverse of hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setItemListVisible(!hidden)
        setMemoryPanelVisible(!hidden)
        setNavigationVisible(!hidden)
        setVisibilityFlag(!hidden)
    }

    /**
     * Delivered on the main thread because isEventBusEnabled returns true. Clear actions for other
     * conversations, meaning a different GptId, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryClear(action: MemoryClearAction) {
        if (action.npcId == viewModel.npcBean.npcGroupId) {
            handleRestartMemory(action)
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Copies each parent remark into this view model. Bound to the view lifecycle, so
        // forwarding stops when the view is destroyed.
        parentViewModel.remarkLiveData.observe(
            viewLifecycleOwner,
            Observer { viewModel.remarkLiveData.value = it }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerConversationList()
        // Everything after this is skipped when the fragment has no context. The conversation list
        // registration above always runs.
        val context = context ?: return
        checkConversationIsReady(context)
        onChatStart()
        registerFunctionPanel()
        registerEaseErrorBar()
        registerSoundController()
        registerBottomBar()
        registerScreenshot()
        registerDuration()
    }

    /**
     * A memory clear started from the row of [message] went through ([action] is that clear): the
     * function panel closes and the list, whose adapter [listener] holds, scrolls to its newest
     * row, where the restart now shows.
     */
    fun handleMemorySuccess(
        action: MemoryClearAction,
        message: Message,
        listener: ConversationCallbacks.MemoryActionListener
    ) {
        viewModel.showConversationMoreFunctionPanel().value = false
        val last = listener.memoryState.itemCount - 1
        if (last >= 0) {
            viewBinding.recyclerView.scrollToPosition(last)
        }
        Logger2.e(TAG) { "memory cleared from ${message.id} (${action.type}) for npc ${action.npcId}" }
    }

    /**
     * A memory clear started from the row of [message] failed with [code]: [msg] is shown, the
     * loading ends and the row is bound again in the adapter [listener] holds, so its reset
     * options can be used again.
     */
    fun handleMemoryFailed(
        code: Int,
        msg: String,
        action: MemoryClearAction,
        message: Message,
        listener: ConversationCallbacks.MemoryActionListener
    ) {
        Logger2.e(TAG) { "memory clear (${action.type}) from ${message.id} failed: $code $msg" }
        toastOnActivity(msg)
        viewModel.setLoading(false)
        val adapter = listener.memoryState
        val index = adapter.items.indexOfFirst { (it as? MessageItem)?.message?.id == message.id }
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    /**
     * Opens the function panel, which holds the memory entries (go back, restart, create), so the
     * memory change asked for by [action] can be chosen again once the chat is ready.
     */
    fun showMemoryPanel(action: MemoryClearAction) {
        Logger2.e(TAG) { "memory change (${action.type}) postponed, panel shown" }
        viewModel.showConversationMoreFunctionPanel().value = true
    }

    /**
     * Sends again the text of [message] when it is one the user wrote; other messages (the
     * NPC's, asides) and empty texts are ignored.
     */
    fun setTextAndSend(message: Message?) {
        if (message == null || message.direct != MessageDirection.SENT) return
        sendText(message.getBody().text.orEmpty())
    }

    /** Puts [text] into the input bar and sends it as the user's message; blank text is ignored. */
    fun sendText(text: String) {
        if (text.isBlank()) return
        val editText = viewBinding.bottomBarWithSendMessage.editText
        editText.setText(text)
        with(viewModel) { sendMessage(text, editText) }
    }

    /** Reports how showing a loaded memory in this chat ended: [result] is "finish" or "fail". */
    fun trackMbtiVertical(result: String) {
        AnalyticsEvent(
            "memory_load_result",
            mapOf(
                "event_page" to "home_page",
                "tab" to "home_chat",
                "npc_id" to viewModel.npcBean.npcGroupId,
                "result" to result
            )
        ).send()
    }

    /**
     * Adds to the listeners inherited from super rather than replacing them. A result without a
     * Message is dropped.
     */
    override val fragmentResults: MutableList<FragmentResultListener> = super.fragmentResults.apply {
        add(
            FragmentResultListener.create(ARG_NEGATIVE_FEEDBACK_KEY, true, false) { bundle ->
                val message: Message? = bundle.getParcelable(ARG_NEGATIVE_FEEDBACK_KEY)
                if (message != null) {
                    onMemoryData(NegativeFeedbackSubmitted(message.id, 1))
                }
            }
        )
    }
}
