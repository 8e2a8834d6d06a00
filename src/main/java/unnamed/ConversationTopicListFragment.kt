/*
 * Shows an NPC's conversation topics as a list, where each row can switch to that topic or open a
 * small popup menu. The menu deletes the topic when the conversation belongs to the current user,
 * and otherwise opens the report web page. Switching calls viewModel.requestForQuest. When a topic
 * is already in progress, a three-button dialog first chooses whether to inherit. On completion,
 * refreshTopicInfo writes the new QuestInfo into the parent fragment's shared view model and
 * reloads the list. EventBus handlers dismiss the popup, scroll to the top, and reload after a
 * memory clear for this NPC group.
 */
package unnamed

import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.conversation.MemoryClearActionDone
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.quest.QuestInfo
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.isSafeForUI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.NpcTopicListItemBinder.Item
import com.drakeet.multitype.MultiTypeAdapter

class ConversationTopicListFragment : BaseFragment() {
    /**
     * Holds the popup that is showing, or null when none is; onMoreClick uses it as a toggle.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 更多选项的浮动弹窗
     */
    private fun onMoreClick(anchor: View, item: Item) {
        // 如果已经显示就取消
        popupWindow?.run {
            // A second tap on the more button closes the open popup instead of stacking a new one.
            dismiss()
            // The field is still set for 100 ms after an outside-touch dismissal (see the dismiss
            // listener), so a tap in that window lands here and does not reopen the menu.
            popupWindow = null
            return
        }

        val conversation = item.conversationInfo.npcInformation
        // When npcInformation is null, the left side is null, so the flag is false unless the
        // account's userId is also null.
        val isUserConversation = conversation?.userId == AccountManager.getUserInfo().userId

        popupWindow = PopupWindow(context).apply {
            enterTransition = Fade()
            exitTransition = Fade()

            // Dark mode is read each time the popup opens, unlike isNightModeEnabled, which is
            // fixed when the fragment is constructed.
            val nightModeOn = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
            setBackgroundDrawable(
                ContextUtils.getDrawable(
                    if (nightModeOn) R.drawable.common_small_popup_bg_night
                    else R.drawable.common_small_popup_bg
                )
            )

            val popupBinding = PopupBinding.inflate(LayoutInflater.from(context))
            // Only the owner's variant replaces the layout's text and widens the view to 100 dp;
            // other users keep the layout's own text and width.
            if (isUserConversation) {
                popupBinding.textView.setText(R.string.delete_topic)
                popupBinding.textView.setWidth(DisplayUtils.intDpToPx(100), true)
            }
            popupBinding.textView.setOnSingleClick {
                if (isUserConversation) {
                    showDeleteTopicDialog(item)
                } else {
                    // If the fragment has lost its context, the lambda returns before dismiss()
                    // below, so the popup stays open.
                    ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
                        context ?: return@setOnSingleClick,
                        ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
                        ContextUtils.getString(R.string.report)
                    )
                }
                dismiss()
            }
            setContentView(popupBinding.root)
            setOnDismissListener {
                // The field is cleared with a 100 ms delay rather than at once, which gives
                // onMoreClick the toggle behaviour described above.
                ThreadUtils.getMainHandler().postDelayed({
                    popupWindow = null
                }, 100L)
            }
            // With the popup not focusable and outside touches enabled, a tap outside closes the
            // popup without first being consumed by it.
            isFocusable = false
            isOutsideTouchable = true
            // The x offset is -62 dp for the wider 100 dp owner menu and -32 dp otherwise,
            // shifting the popup left of the anchor.
            showAsDropDown(
                anchor,
                DisplayUtils.dpToPxRounded(if (isUserConversation) -62f else -32f),
                0
            )
        }
    }

    /**
     * 刷新话题信息
     */
    private fun refreshTopicInfo(item: Item? = null) {
        // A null item clears the shared quest; otherwise the quest is built with npcId falling
        // back to 0 and the name and body falling back to empty strings.
        val questInfo = if (item == null) {
            null
        } else {
            val npcId = item.conversationInfo.npcInformation?.npcId ?: 0L
            val title = item.topicMeta?.topicName ?: ""
            val subTitle = item.topicMeta?.topicBody ?: ""
            QuestInfo(npcId, 0, title, subTitle)
        }
        // Setting this value on the parent-scoped view model is how the parent fragment learns
        // which quest is now active.
        parentViewModel.questInfo.value = questInfo
        viewModel.refresh(first = false)
    }

    /**
     * 弹出删除话题confirm弹窗
     */
    private fun showDeleteTopicDialog(item: Item) {
        // Rows without topic metadata have no id to delete, so no dialog is shown.
        val topicID = item.topicMeta?.topicId ?: return
        CommonInfoDoubleButtonDialogFragment.show(childFragmentManager,
            ContextUtils.getString(R.string.delete_topic_dialog_title),
            ContextUtils.getString(R.string.delete_topic_dialog_sub_title),
            ContextUtils.getString(R.string.think_more),
            ContextUtils.getString(R.string.make_sure_delete),
            requestKey = "",
            isNightMode = isNightModeEnabled) { isLeft ->
            // The left button is "think more".
            if (isLeft) {
                return@show
            }
            ServiceLocator.getFirst(TopicNavigator::class.java).deleteTopic(topicID) { success ->
                if (!success) {
                    // When deletion fails, no quest is cleared and no toast is shown.
                    return@deleteTopic
                }
                // need to clear quest if deleted topic is the current topic
                val conversationInfo = item.conversationInfo
                if (conversationInfo.isInProgress()) {
                    // An empty QuestInfo is broadcast only when the deleted topic was the one in
                    // progress, so that listeners drop the active quest.
                    EventBus.getDefault().post(QuestInfo())
                }
                ContextUtils.toastOnActivity(R.string.operation_success)
            }
        }
    }

    /**
     * 切换话题
     */
    private fun switchTopic(item: Item) {
        // Returns without any dialog or request when isSafeForUI() is false.
        if (!isSafeForUI()) {
            return
        }

        // Looks for the in-progress topic among the adapter's current rows; its presence decides
        // whether confirmation is needed.
        val currentTopicItem = viewModel.adapter.items
            .filterIsInstance<Item>()
            .firstOrNull { it.conversationInfo.isInProgress() }

        // 替换重启弹窗
        if (currentTopicItem != null) {
            CommonInfoTripleButtonDialogFragment.show(
                childFragmentManager,

                ContextUtils.getString(R.string.switch_topic_dialog_confirm_title),
                ContextUtils.getString(R.string.switch_topic_dialog_confirm_with_restart_text),
                ContextUtils.getString(R.string.switch_topic_dialog_confirm_text),
                ContextUtils.getString(R.string.switch_topic_dialog_cancel_text),

                cancelableOutside = false,
                isNightMode = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
            ) { _, which ->
                val inherit = when (which) {
                    // TOP requests the quest with inherit=false, and MID requests it with
                    // inherit=true.
                    CommonInfoTripleButtonDialogFragment.ButtonIndex.TOP -> false
                    CommonInfoTripleButtonDialogFragment.ButtonIndex.MID -> true
                    else -> null
                }
                // Any other button, such as the cancel option, maps to null and sends no request.
                if (inherit != null) {
                    viewModel.requestForQuest(
                        item.conversationInfo,
                        inherit,
                    ) {
                        // 刷新话题信息
                        refreshTopicInfo(item)
                    }
                }
            }
            return
        }

        // With no topic in progress, the switch goes ahead at once with inherit=true.
        viewModel.requestForQuest(item.conversationInfo, true) {
            // 刷新话题信息
            refreshTopicInfo(item)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOnCloseSideFunction(event: CloseSideFunctionEvent) {
        // Closes the popup if one is showing; onMoreClick's null-check relies on the dismiss
        // listener clearing the field afterwards.
        popupWindow?.dismiss()
    }

    // 定位话题消息
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun doOnLocateTopic(event: OpenSideFunctionEvent) {
        binding.recyclerView.scrollToPosition(0)
    }

    override val isLazyLoad: Boolean get() = true

    override val layoutId: Int get() = R.layout.conversation_topic_list_fragment

    /**
     * Evaluated once when the fragment instance is constructed, so the dialogs and empty state
     * keep that value.
     */
    override val isNightModeEnabled = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()

    override val binding: ConversationTopicListFragmentBinding get() {
        return super.binding as ConversationTopicListFragmentBinding
    }

    override fun createBinding(view: View): ConversationTopicListFragmentBinding {
        return ConversationTopicListFragmentBinding.bind(view)
    }

    override val viewModel: ConversationTopicListViewModel by viewModels {
        // The !! throws if the fragment was created without newInstance, because the factory needs
        // the NpcInfo argument.
        val npcInfo = requireArguments().getParcelable<NpcInfo>(NPC_INFO_KEY)!!
        ConversationTopicListViewModel.Factory(npcInfo)
    }

    /**
     * Scoped to the parent fragment, so the quest written in refreshTopicInfo is visible to the
     * parent and to the parent's other children.
     */
    private val parentViewModel: TopicSharedViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)

        // The binder calls back into switchTopic for row taps and into onMoreClick for the more
        // button.
        adapter.register(Item::class.java, NpcTopicListItemBinder(
            ::switchTopic,
            ::onMoreClick,
            impressionManager
        ))
    }

    // 添加底部栏组件
    /**
     * Empty state of the list: the NPC's owner gets an entry that opens the topics the NPC can be
     * connected to; anyone else sees the plain "no connected topic" row.
     */
    override val emptyState: BaseItemAdapter by lazy {
        if (viewModel.npc.ownerId == AccountManager.getUserInfo().userId) {
            EmptyNpcTopicItem {
                ServiceLocator.getFirst(TopicNavigator::class.java).showNpcTopics(childFragmentManager,
                    viewModel.npc.toNpcBean(),
                    isNightModeEnabled)
            }
        } else {
            NpcTopicEmptyAdapter()
        }
    }

    /**
     * Evaluates to null when there is no context at first access, and lazy then keeps that null.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.let {
            val inflate = ListSkeletonView.create(
                it,
                DisplayUtils.dpToPxRounded(100f),
                DisplayUtils.dpToPxRounded(8f)
            )
            // Applies 16 dp of padding on the left and right only.
            DisplayUtils.dpToPxRounded(16f).let { padding -> inflate.setPadding(padding,
                0,
                padding,
                0) }
            inflate
        }
    }

    /**
     * Created on first access, in setupAdapter, and bound to this fragment.
     */
    private val impressionManager: ImpressionManager by lazy { ImpressionManager(fragment = this) }

    // 删除会话回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryClearDone(event: MemoryClearActionDone) {
        // The identity check skips clears triggered by topic switching, which refresh through
        // refreshTopicInfo instead.
        if (event.type === ChatSource.FROM_CONVERSATION_SWITCHING_TOPIC) {
            // 切换话题的场景无需动态刷新列表
            return
        }
        // Reloads only for clears of this NPC's group, and keeps the current list rather than
        // doing a first load.
        if (event.npcId == viewModel.npc.npcGroupId) {
            viewModel.refresh(first = false)
        }
    }

    companion object {
        const val NPC_INFO_KEY = "NPC_INFO_KEY"

        fun newInstance(npcInfo: NpcInfo) =
            ConversationTopicListFragment().apply {
                // Stores the NpcInfo under NPC_INFO_KEY, which the viewModel factory later reads
                // back.
                arguments = bundleOf(NPC_INFO_KEY to npcInfo)
            }
    }
}
