/*
 * Shows the chat list for the ChatMode stored in the fragment's arguments, and switches between
 * the refreshable list, a login-loading view, a login-failed view and an empty layout. Login state
 * LiveData picks which of these is visible. Adapter change notifications and flagLiveData decide
 * whether the empty layout appears. The chat list is refreshed when the fragment comes back to the
 * foreground, when it is unhidden, and when messages arrive while it is resumed. The message
 * listener is added in initViews and removed in onDestroy.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam

class ThemedChatListFragment(
) : BaseFragment() {

    /**
     * Lets the first onResume after creation pass without a refresh, so only later returns to the
     * foreground call refreshChatOnly.
     */
    private var firstResume = true

    override val layoutId: Int = R.layout.npc_chat_list_fragment

    private val impressionManager: ImpressionManager by lazy { ImpressionManager(this) }

    /**
     * The factory reads the mode back from the arguments with requireArguments and a cast. A
     * fragment not built through newInstance therefore fails the first time the view model is
     * accessed.
     */
    override val viewModel: NpcChatListViewModel by viewModels {
        NpcChatListViewModel.ChatListViewModelFactory(
            (requireArguments().getSerializable(CHAT_MODE_ARG_KEY) as ChatMode)
        )
    }

    override val noMoreView: PagingSource = PagingSource(layoutResId = R.layout.npc_empty_chat_placeholder_item)

    override val emptyState: BaseItemAdapter = BaseItemAdapter(layoutResId = R.layout.npc_empty_chat_placeholder_item)

    /**
     * Built on first access, and only if a context is attached; otherwise it stays null. It gets
     * 16dp of horizontal padding and no vertical padding.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.let {
            ListSkeletonView.create(
                it,
                dpToPxRounded(100.0f),
                dpToPxRounded(8.0f)
            ).apply {
                val padding = dpToPxRounded(16.0f)
                setPadding(padding, 0, padding, 0)
            }
        }
    }

    /**
     * The cast holds because createBinding always returns an NpcChatListFragmentBinding.
     */
    override val binding: NpcChatListFragmentBinding
        get() = super.binding as NpcChatListFragmentBinding

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        recyclerView?.run {
            itemAnimator = null
            impressionManager.setRecyclerView(this)
        }
        // Stays registered until onDestroy, which can be after the view is gone, so the listener
        // checks isResumed before it touches the view model.
        ImConversationManager.addMessageListener(messageListener)
        viewModel.loginState.observe(viewLifecycleOwner) {
            // 全部觉醒的话，就不去展示其他状态了
            if (viewModel.mode == ChatMode.ALL_AWAKEN) {
                if (it == LoginEaseState.EASE_USER_BANNED) {
                    binding.smartRefreshLyt.visibility = View.GONE
                    binding.easeLoginFailedView.visibility = View.VISIBLE
                    binding.easeLoginLoading.visibility = View.GONE
                } else {
                    binding.smartRefreshLyt.visibility = View.VISIBLE
                    binding.easeLoginFailedView.visibility = View.GONE
                    binding.easeLoginLoading.visibility = View.GONE
                }
                return@observe
            }
            when (it) {
                LoginEaseState.EASE_LOGIN_LOADING -> {
                    binding.smartRefreshLyt.visibility = View.GONE
                    binding.easeLoginFailedView.visibility = View.GONE
                    binding.easeLoginLoading.visibility = View.VISIBLE
                }

                LoginEaseState.EASE_LOGIN_FAILED,
                LoginEaseState.EASE_USER_BANNED -> {
                    binding.smartRefreshLyt.visibility = View.GONE
                    binding.easeLoginFailedView.visibility = View.VISIBLE
                    binding.easeLoginLoading.visibility = View.GONE
                }

                else -> {
                    // In any other state, for example a successful login, the list is shown and
                    // refresh(true) loads it.
                    binding.smartRefreshLyt.visibility = View.VISIBLE
                    viewModel.refresh(true)
                    binding.easeLoginFailedView.visibility = View.GONE
                    binding.easeLoginLoading.visibility = View.GONE
                }
            }
        }

        // Only onChanged is overridden, so range notifications such as inserts or removals do not
        // re-run the empty check.
        viewModel.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                onDataChanged()
            }
        })

        viewModel.flagLiveData.observe(viewLifecycleOwner, {
            if (it) {
                // Counts only NPC items whose validLiveData is true. This branch can show the
                // empty layout but never hides it again.
                val hasChats = viewModel.adapter.items.any { item -> item is NpcListItemBinder.NpcItemModel && item.validLiveData.value == true }
                if (!hasChats) {
                    binding.emptyLyt.isVisible = true
                    binding.easeLoginFailedView.visibility = View.GONE
                    binding.easeLoginLoading.visibility = View.GONE
                }
            }
        })

        // 关闭反馈
        binding.feedbackBtn.setOnClickListener {
            // Hides the button for this view only; nothing here keeps that choice.
            binding.feedbackBtn.visibility = View.GONE
            ContextUtils.toastOnActivity(R.string.feedback_done)
        }
    }

    override fun createBinding(view: View): ViewBinding {
        return NpcChatListFragmentBinding.bind(view).apply {
            // Gives the layout's data-binding expressions the view model and a lifecycle owner, so
            // they can observe its LiveData.
            viewModel = this@ThemedChatListFragment.viewModel
            lifecycleOwner = this@ThemedChatListFragment.viewLifecycleOwner
        }
    }

    override fun setupAdapter(adapter: com.drakeet.multitype.MultiTypeAdapter) {
        super.setupAdapter(adapter)
        adapter.register(
            NpcListItemBinder.NpcItemModel::class.java,
            NpcListItemBinder(
                { npc ->
                    val router = ServiceLocator.getFirst(MemoryRouter::class.java)
                    // With no activity attached the tap does nothing; otherwise the conversation
                    // opens with a copy of the NPC marked awake.
                    activity?.let {
                        router.openConversationItem(
                            it,
                            ConversationItem(npc.copy(awake = true)),
                            EventParam("npc_card", "home_page", "home_chat_list")
                        )
                    }
                },
                viewModel::setItemOpen,
                { npc ->
                    viewModel.showDeleteChatDialog(this, npc)
                },
                impressionManager
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ImConversationManager.removeMessageListener(messageListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            // 当前Fragment处于可见时，才去刷新对话列表
            viewModel.refreshChatOnly()
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            // 页面回到前台时刷新对话列表
            viewModel.refreshChatOnly()
        }
    }

    private val messageListener: MessageListener = object : MessageListener {

        override val label: String? = null

        override fun onMessageReceived(messages: List<Message>) {
            // Messages that arrive while the fragment is not resumed are ignored; the refresh in
            // onResume covers them once it comes back.
            if (isResumed) {
                viewModel.refreshChatOnly()
            }
        }

    }

    private fun isLoginReady(): Boolean {
        // ALL_AWAKEN counts as ready whatever the login state; every other mode needs
        // EASE_LOGIN_SUCCESS.
        return viewModel.mode == ChatMode.ALL_AWAKEN || viewModel.loginState.value == LoginEaseState.EASE_LOGIN_SUCCESS
    }

    private fun onDataChanged() {
        // 每次数据变化时更新空页状态
        if (!isLoginReady()) {
            return
        }
        // Anything other than the no-more footer or a placeholder item counts as a chat. For
        // example, items [NoMoreItem] give hasChats false, so the empty layout shows and both
        // login views are hidden.
        val hasChats = viewModel.adapter.items.any { item ->
            item !is NoMoreItem && item !is BaseItemAdapter.AdapterItem
        }
        binding.emptyLyt.isVisible = !hasChats
        if (!hasChats) {
            binding.easeLoginFailedView.isVisible = false
            binding.easeLoginLoading.isVisible = false
        }
    }

    companion object {

        /**
         * The same key is used to write the mode in newInstance and to read it in the view model
         * factory.
         */
        const val CHAT_MODE_ARG_KEY = "CHAT_MODE_KEY"

        fun newInstance(
            mode: ChatMode,
        ) = ThemedChatListFragment().apply {
            arguments = bundleOf(
                CHAT_MODE_ARG_KEY to mode,
            )
        }

    }
}
