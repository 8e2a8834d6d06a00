/*
 * Hosts one memory list whose kind comes from the arguments bundle written by create; the
 * view-model factory, the padding setup and several lazy fields all read that bundle back. The
 * base fragment drives the list, and this class supplies the binding, skeleton, empty state and
 * two item delegates. It wires item callbacks to liking, detail navigation, a per-item popup and
 * analytics events. The popup offers delete, through a confirm dialog and the repository, to the
 * list owner or the memory's creator, and a report web page to everyone else. Resume and pause
 * hooks send page analytics, and for conversation lists a resume can turn on memory creation.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationMemoryListFragmentBinding
import com.garsaren.glow.business.conversation.impl.databinding.ConversationMemoryPopBinding
import com.garsaren.glow.common.bean.memory.MemoryDetailEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CreateItemDelegate.CreateItem
import unnamed.MemoryItemAdapter.MemoryItemModel
import unnamed.MemoryListViewModel.MemoryListViewModelFactory
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 回忆列表，支持以下三种类型
 * - 我的回忆
 * - 首页推荐回忆
 * - npc回忆
 */
class MemoryListFragment : BaseFragment() {
    /**
     * Argument keys shared by create and every later read of the bundle, so a key must stay the
     * same on both sides.
     */
    companion object {
        const val PADDING_TOP_KEY = "MEMORY_PADDING_TOP_KEY"
        const val PADDING_BOTTOM_KEY = "MEMORY_PADDING_BOTTOM_KEY"
        const val TYPE_KEY = "MEMORY_TYPE_KEY"
        const val SUB_TYPE_KEY = "MEMORY_SUB_TYPE_KEY"
        const val NPC_ID_KEY = "MEMORY_NPC_ID_KEY"
        const val IM_ACCOUNT_KEY = "MEMORY_IM_ACCOUNT_KEY"
        const val ENABLE_CREATE_MEMORY_KEY = "MEMORY_ENABLE_CREATE_MEMORY"

        /**
         * Every option goes into the bundle. A null subType, npcId or imAccount is stored as a
         * null value, so later reads give null, or 0 for getLong.
         */
        fun create(type: MemoryListType, subType: MemorySubType? = null, paddingTop: Int, paddingBottom: Int, enableCreateMemory: Boolean, npcId: Long? = null, imAccount: String? = null): BaseFragment {
            return MemoryListFragment().apply {
                this.arguments = bundleOf(
                    Pair(PADDING_TOP_KEY, paddingTop),
                    Pair(PADDING_BOTTOM_KEY, paddingBottom),
                    Pair(TYPE_KEY, type),
                    Pair(SUB_TYPE_KEY, subType),
                    Pair(NPC_ID_KEY, npcId),
                    Pair(ENABLE_CREATE_MEMORY_KEY, enableCreateMemory),
                    Pair(IM_ACCOUNT_KEY, imAccount)
                )
            }
        }
    }

    override val layoutId: Int = R.layout.conversation_memory_list_fragment

    /**
     * The cast holds only because createBinding binds this same layout class.
     */
    override val binding: ConversationMemoryListFragmentBinding
        get() = super.binding as ConversationMemoryListFragmentBinding

    /**
     * TYPE_KEY is cast with a hard cast and fails if the fragment was not built through create.
     * SUB_TYPE_KEY uses a safe cast and may be null. A null npcId reads back as 0, because getLong
     * falls back to its default for a null value.
     */
    override val viewModel: MemoryListViewModel by viewModels(factoryProducer = {
        val type = requireArguments().getSerializable(TYPE_KEY) as MemoryListType
        val subType = requireArguments().getSerializable(SUB_TYPE_KEY) as? MemorySubType
        val npcId = requireArguments().getLong(NPC_ID_KEY)
        val enableCreateMemory = requireArguments().getBoolean(ENABLE_CREATE_MEMORY_KEY)

        MemoryListViewModelFactory(type, subType, npcId, enableCreateMemory)
    })

    /**
     * If no context is attached on first access, the lazy caches null for good. Otherwise the
     * skeleton gets 16 dp of horizontal padding.
     */
    private val listSkeletonView: ListSkeletonView? by lazy {
        ListSkeletonView.create(context ?: return@lazy null, 180f.dpToPxRounded(), 12f.dpToPxRounded()).also { it.setPadding((16f.dpToPxRounded()), 0, (16f.dpToPxRounded()), 0) }
    }

    override val skeletonView: ListSkeletonView? get() {
        return listSkeletonView
    }

    val imAccount: String? by lazy {
        arguments?.getString(IM_ACCOUNT_KEY)
    }

    /**
     * Shared with the recycler view in createBinding and with the memory item delegate, so
     * impressions are tracked for the bound list.
     */
    private val impressionManager: ImpressionManager by lazy {
        ImpressionManager(this)
    }

    /**
     * Built once on first use. Npc lists get an empty state that can start memory creation, and
     * every other type gets a plain text message.
     */
    override val emptyState: BaseItemAdapter by lazy {
        if (viewModel.type == MemoryListType.Npc) {
            EmptyStateBinder({
                goCreateMemory()
            }, isEnableCreateMemory())
        } else {
            BaseItemAdapter(text = MainThreadRunner.getString(R.string.not_have_memory1))
        }
    }

    /**
     * Does nothing unless the parent is a BaseScreenFragment with a view model, whose loading
     * state is shown around the whole lookup.
     */
    private fun goCreateMemory() {
        lifecycleScope.launch(AppDispatchers.getPrimaryDispatcher()) {
            val fragment = parentFragment as? BaseScreenFragment
            val screenViewModel = fragment?.viewModel
            screenViewModel?.let {
                it.loadingState.postValue(LoadingState())
                // The NPC lookup runs on the primary dispatcher. A null bean skips straight to
                // restoring the text state.
                val npcBean = ServiceLocator.getFirst(NpcRepository3::class.java).getNpcBean(viewModel.npcId)
                if (npcBean != null) {
                    withContext(AppDispatchers.getFastMainScope()) {
                        // Creation opens only after this chat check passes; otherwise the user is
                        // told to chat first.
                        val hasAlreadyChat = ImConversationManager.existValidChatMessage(npcBean.imAccount, 50)
                        if (hasAlreadyChat) {
                            val context = context ?: return@withContext
                            ServiceLocator.getFirst(MemoryRouter::class.java).showMultiMessage(context, MultiMessageParam(ConversationCreateType.CREATE_STUFF, npcBean.toNpcBaseBean(), npcBean.getAvatarUrl() ?: ""))
                        } else {
                            MainThreadRunner.toastResource(R.string.chat_first_to_create_memory)
                        }
                    }
                }
                // Runs after the main-thread block finishes, so the loading state is cleared on
                // every path that reached the lookup.
                it.loadingState.postValue(TextContent())
            }
        }
    }

    /**
     * Non-null while a popup is shown and for 100 ms after it is dismissed. showPopupMenu uses it
     * as a toggle.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * A call made while popupWindow is set only dismisses and clears it and shows nothing, so a
     * second tap on the more button closes the menu.
     */
    private fun showPopupMenu(anchorView: View, item: MemoryItemModel) {
        if (popupWindow != null) {
            popupWindow?.dismiss()
            popupWindow = null
            return
        }

        popupWindow = PopupWindow(context).apply {
            enterTransition = Fade()
            exitTransition = Fade()
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val popBinding = ConversationMemoryPopBinding.inflate(LayoutInflater.from(context))
            contentView = popBinding.root.apply {
                applyNightMode(isEnableCreateMemory())
            }
            // The owner check is repeated in the click handler below: My lists and memories
            // created by the current user get delete, and all others keep the layout's default
            // text.
            if (viewModel.type == MemoryListType.My || item.memoryBean.creatorId == AccountManager.getUserInfo().userId) {
                popBinding.conversationMemoryPopTv.setText(R.string.delete_memory)
                popBinding.conversationMemoryPopTv.setWidth(100.intDpToPx(), true)
            }
            popBinding.conversationMemoryPopTv.setOnSingleClick {
                if (viewModel.type == MemoryListType.My || item.memoryBean.creatorId == AccountManager.getUserInfo().userId) {
                    showDeleteConfirmDialog(item)
                } else {
                    AnalyticsEvent("memory_album_report_click", mutableMapOf(
                        "type" to "element_click",
                        "event_page" to viewModel.pageName,
                        "tab" to viewModel.tabName,
                        "entrance" to viewModel.tabName,
                        "memory_album_id" to (item.memoryBean.id ?: "")
                    ) as Map<String, Any>).send()

                    // Report path: sends a report-click event, then opens the app setting's report
                    // link. Without a context it returns before dismiss().
                    ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(context ?: return@setOnSingleClick, ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink, MainThreadRunner.getString(R.string.report))
                }
                dismiss()
            }
            // The reference is cleared later rather than at once. A tap that both closes the popup
            // by touching outside it and reaches the more button within 100 ms is then taken by
            // the toggle check instead of reopening the menu.
            setOnDismissListener {
                ThreadUtils.mainHandler.postDelayed({
                    popupWindow = null
                }, 100)
            }
            isFocusable = false
            isOutsideTouchable = true
            // The menu is shifted left by 62 dp on My lists and by 32 dp elsewhere, and up by 6
            // dp.
            showAsDropDown(anchorView, (if (viewModel.type == MemoryListType.My) -62.0f else -32.0f).dpToPxRounded(), -6f.dpToPxRounded())
        }
    }

    private fun showDeleteConfirmDialog(item: MemoryItemModel) {
        CommonInfoDoubleButtonDialogFragment.show(childFragmentManager, MainThreadRunner.getString(R.string.memory_delete_popup_title), MainThreadRunner.getString(R.string.memory_delete_popup_sub_title), MainThreadRunner.getString(R.string.think_more), MainThreadRunner.getString(R.string.make_sure_delete)) {
            // The delete request is sent only when the dialog callback reports false.
            if (!it) {
                lifecycleScope.launch(AppDispatchers.getFastMainScope()) {
                    // The network call runs on the primary dispatcher. A memory without an id
                    // gives a null result, and the outcome is handled back on the main scope.
                    val result = withContext(AppDispatchers.getPrimaryDispatcher()) {
                        ConversationRepository.deleteMemory(item.memoryBean.id ?: return@withContext null)
                    }
                    if (result?.baseResp.isCountZero()) {
                        // On success a MemoryDeleteEvent with the memory id is posted on the
                        // default event bus.
                        EventBusRegistry.getDefault().post(MemoryDeleteEvent(item.memoryBean.id!!))
                        MainThreadRunner.toastResource(R.string.operation_success)
                    } else {
                        MainThreadRunner.toastResource(R.string.network_error_retry)
                    }
                }
            }
        }
    }

    private fun buildEventParam(): MemoryDetailEventParam {
        // The when covers all three list types, so adding a type forces a new entrance value here.
        return MemoryDetailEventParam(entrance = when (viewModel.type) {
            MemoryListType.Recommend -> "home_discovery_memory_album_tab_card_click"
            MemoryListType.Npc -> "npc_detail_page_memory_album_tab_card_click"
            MemoryListType.My -> "mine_create_memory_album_card_click"
        }, page = viewModel.pageName, tab = viewModel.tabName)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Each resume logs a page view. npc_id is added only when npcId is positive, so lists
        // built without an NPC (npcId read back as 0) leave it out.
        onResume {
            AnalyticsEvent("page_view", mutableMapOf<String, Any>(
                "type" to "page_view",
                "event_page" to viewModel.pageName,
                "tab" to viewModel.tabName
            ).apply {
                viewModel.npcId.takeIf { it > 0L }?.let {
                    this["npc_id"] = it
                }
            } as Map<String, Any>).send()
        }

        // The duration is the current time minus elapsedTime, sent with the same page and tab
        // fields as the page view.
        onPause {
            AnalyticsEvent("page_duration", mutableMapOf<String, Any>(
                "type" to "page_view",
                "event_page" to viewModel.pageName,
                "tab" to viewModel.tabName,
                "duration" to (System.currentTimeMillis() - elapsedTime)
            ).apply {
                viewModel.npcId.takeIf { it > 0L }?.let {
                    this["npc_id"] = it
                }
            } as Map<String, Any>).send()
        }

        onResume {
            // This check runs on every resume until creation has been turned on. It never turns
            // creation off again.
            if (viewModel.subType == MemorySubType.Conversation && !imAccount.isNullOrEmpty() && !viewModel.isEnableCreateMemory) {
                lifecycleScope.launch(AppDispatchers.getPrimaryDispatcher()) {
                    val hasAlreadyChat = ImConversationManager.existValidChatMessage(imAccount ?: return@launch, 50)
                    withContext(AppDispatchers.getFastMainScope()) {
                        if (hasAlreadyChat) {
                            // The view-model flag and the live data are set together on the main
                            // scope, so observers and later checks agree.
                            viewModel.isEnableCreateMemory = true
                            viewModel.memoryState.createMemoryEnabledLive.value = true
                        }
                    }
                }
            }
        }
    }

    override fun createBinding(view: View): ViewBinding = ConversationMemoryListFragmentBinding.bind(view).apply {
        arguments?.let {
            // getInt returns 0 when the key is missing, and only positive values are applied. For
            // example, paddingTop 0 keeps the layout's own padding.
            it.getInt(PADDING_TOP_KEY).takeIf { value ->
                value > 0
            }?.also { value ->
                view.setPaddingTop(value)
            }
        }
        arguments?.let {
            it.getInt(PADDING_BOTTOM_KEY).takeIf { value ->
                value > 0
            }?.also { value ->
                view.setPaddingBottom(value)
            }
        }

        impressionManager.setRecyclerView(recyclerView)
        recyclerView.itemAnimator = null
    }

    /**
     * True only for the Conversation sub-type while the user service reports system dark mode. The
     * same value drives the popup's applyNightMode and the item adapter's isNightMode.
     */
    fun isEnableCreateMemory(): Boolean {
        return viewModel.subType == MemorySubType.Conversation && ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        // Both delegates start the same creation flow as the Npc empty state.
        adapter.register(CreateItem::class.java, CreateItemDelegate({
            goCreateMemory()
        }))

        // Read once when the delegates are registered, so a later dark-mode change does not reach
        // this adapter.
        val enableCreateMemory = isEnableCreateMemory()
        // The like callback asks for the opposite of the current state: a likeLive value of null
        // or false reports a like (true), and true reports an unlike.
        adapter.register(MemoryItemModel::class.java, MemoryItemAdapter(onLikeClick = {
            viewModel.reportMemoryLike(it.memoryBean, it.likeLive.value != true)
        }, onMoreClick = { v, item ->
            showPopupMenu(v, item)
        }, onItemClick = {
            it.memoryBean.id?.let {
                // Navigation happens only when the memory has an id, but the click event below is
                // sent either way. is_mine is 2 for the current user's memories and 1 otherwise.
                ServiceLocator.getFirst(MemoryRouter::class.java).showMemoryDetail(requireContext(), MemoryDetailParam(it, buildEventParam()))
            }
            AnalyticsEvent("memory_album_card_click", mutableMapOf(
                "event_page" to viewModel.pageName,
                "tab" to viewModel.tabName,
                "entrance" to viewModel.tabName,
                "type" to "element_click",
                "is_mine" to (if (it.memoryBean.creatorId == AccountManager.getUserInfo().userId) 2 else 1),
                "memory_album_id" to (it.memoryBean.id ?: ""),
                "memory_album_type" to (if (it.memoryBean.isPublic) "public" else "personal")
            ) as Map<String, Any>).send()
        }, isNightMode = enableCreateMemory, impressionManager = impressionManager))
    }
}
