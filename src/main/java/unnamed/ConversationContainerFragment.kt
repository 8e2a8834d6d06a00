/*
 * Hosts one NPC conversation screen: a feed child fragment in the main container and a
 * side-function child fragment in an end-side drawer, over a shared ContainerViewModel. Arguments
 * built by newInstance feed bindConversation, which resets the drawer, sets currentItem and logs a
 * chat_enter event. Observers on currentItem, npcBackground and toastMessage drive topic
 * switching, the background image and the exit toast. Quest info reaches the view model three
 * ways: a child fragment result, a main-thread EventBus QuestInfo post, and the topic-switch
 * dialog. The side-function fragment is added lazily the first time the drawer slides and removed
 * when a conversation is rebound.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.commitNow
import androidx.fragment.app.viewModels
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.quest.QuestInfo
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment
import com.garsaren.glow.common.ui.view.DrawerLayout
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.common.util.runOnceOnResume
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import com.garsaren.glow.conversation.api.EventParam
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationContainerFragment : BaseScreenFragment() {

    override val layoutId: Int = R.layout.conversation_container_fragment
    override val isEventBusEnabled: Boolean = true
    /**
     * Read lazily from arguments; the non-null assertion throws if the fragment was created
     * without newInstance, which always stores this key.
     */
    private val conversationItem: ConversationItem by lazy {
        arguments?.getParcelable<ConversationItem>("CONVERSATION_ITEM_KEY")!!
    }
    override val viewModel by viewModels<ContainerViewModel>()
    override val isStatusBarEnabled: Boolean = true
    private var sideFunctionShown = false
    /**
     * Fetched once, on the first exit that passes the hasShownConversationGuide check in
     * maybeShowGuide.
     */
    private val guideConfig by lazy { ServiceLocator.getFirst(UserService::class.java).getAppSetting().guideConfigs.getMarketGuide() }

    override val viewBinding: ConversationContainerFragmentBinding
        get() = super.viewBinding as ConversationContainerFragmentBinding

    /**
     * Listens for results posted by child fragments under QUEST_SIDE_FUNCTION_KEY, the same key
     * handed to ConversationSideFunctionFragment; a bundle without a QuestInfo leaves the current
     * quest unchanged.
     */
    override val fragmentResults: MutableList<FragmentResultListener> = super.fragmentResults.apply {
        add(
            FragmentResultListener.create(
                QUEST_SIDE_FUNCTION_KEY,
                listenOnChild = true
            ) { bundle ->
                val questInfo = bundle.getParcelable<QuestInfo>(QUEST_SIDE_FUNCTION_KEY)
                if (questInfo != null) {
                    viewModel.questInfo.value = questInfo
                }
            }
        )
    }


    /**
     * Data binding uses the view lifecycle owner, so LiveData bindings stop with the view rather
     * than with the fragment.
     */
    override fun bindView(view: View): ConversationContainerFragmentBinding {
        return ConversationContainerFragmentBinding.bind(view).apply {
            fragment = this@ConversationContainerFragment
            lifecycleOwner = this@ConversationContainerFragment.viewLifecycleOwner
            viewModel = this@ConversationContainerFragment.viewModel
            if (ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()) {
                root.applyNightMode(true)
            }
        }
    }

    /**
     * Always returns true, so back is consumed here. With the drawer open it only closes the
     * drawer, also broadcasting CloseSideFunctionEvent, which doCnOnCloseSideFunction in this
     * fragment receives as well; otherwise it leaves the screen through exitConversation.
     */
    override fun canHandleBack(): Boolean {
        if (viewModel.drawerOpen.value == true) {
            EventBus.getDefault().post(CloseSideFunctionEvent())
            viewBinding.drawerLayout.closeDrawer()
        } else {
            exitConversation()
        }
        return true
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        bindConversation(conversationItem, arguments?.getParcelable("EVENT_KEY"))
        // The tag lookup keeps a restored feed fragment from being added a second time when the
        // view is recreated.
        if (childFragmentManager.findFragmentByTag("ConversationUI") == null) {
            childFragmentManager.commitNow {
                add(R.id.subFragmentContainer, ConversationFeedFragment.newInstance(conversationItem), "ConversationUI")
            }
        }
        //切换topic
        viewModel.currentItem.observe(viewLifecycleOwner) {
            // Items without an initTopic do not trigger a topic switch.
            val topic = it.initTopic ?: return@observe
            confirmSwitchTopic(it.npcBean.npcGroupId, topic)
        }
        //背景图
        viewModel.npcBackground.observe(viewLifecycleOwner) { url ->
            if (!url.isNullOrEmpty()) {
                // The background is dimmed to 0.2 alpha only after a successful load; an empty or
                // null URL leaves the image view untouched.
                viewBinding.conversationBgIv.loadImage(url, centerCrop = true, onSuccess = {
                    viewBinding.conversationBgIv.alpha = 0.2f
                })
            }
        }

        //显示Toast
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            if (it.isBlank()) {
                return@observe
            }
            // The toast is deferred to the previous activity's next resume, and this activity
            // finishes 300 ms later, so every non-blank message also ends the screen.
            val currentActivity =
                AppFrontBackHelper.getPreviousActivity() as? BaseActivity
            currentActivity?.runOnceOnResume {
                ContextUtils.toast(it)
            }
            ThreadUtils.getMainHandler().postDelayed({
                activity?.finish()
            }, 300)
        }

        // Return value decides whether a content swipe may move the drawer: leftward swipes open
        // it only when it is not already open, rightward swipes are allowed only on the TOPIC tab,
        // and nothing is allowed while isGuideFeatureEnabled is true.
        viewBinding.drawerLayout.contentSlideCallback =
                DrawerLayout.ContentSlideCallback { eventX, eventY, isFingerLeft ->
                    //guide 下屏蔽侧滑
                    if (isGuideFeatureEnabled()) {
                        return@ContentSlideCallback false
                    }
                    if (isFingerLeft) {//从右向左滑动就打开侧滑
                        return@ContentSlideCallback viewBinding.drawerLayout.isDrawerOpen(Gravity.END).not()
                    } else {//从左向右
                        //选中topic tab才允许从左向右滑动
                        return@ContentSlideCallback viewModel.selectedTab.value == NpcTabType.TOPIC
                    }
                }
        viewBinding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            // sideFunctionShown makes this add the side-function fragment only on the first
            // positive offset; bindConversation clears the flag through
            // setSideFunctionVisible(false).
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                if (sideFunctionShown) {
                    return
                }
                if (slideOffset > 0) {
                    setSideFunctionVisible(true)
                }
            }

            override fun onDrawerOpened(drawerView: View) {
                viewModel.drawerOpen.value = true
            }

            override fun onDrawerClosed(drawerView: View) {
                viewModel.drawerOpen.value = false
            }
        })
    
        // Night mode is switched on for each resume and off for each pause, so it applies only
        // while this screen is in the foreground.
        if(ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()){
            onResume { ContextUtils.setNightMode(true) }
            onPause { ContextUtils.setNightMode(false) }
        }
    }

    fun openSideFunctionDrawer() {
        // Posted as sticky, so a subscriber that registers after this call still receives the open
        // event.
        EventBus.getDefault().postSticky(OpenSideFunctionEvent())
        viewBinding.drawerLayout.openDrawer(Gravity.END)
    }

    /**
     * The guide check runs before finish so its lifecycle callback is registered while the app is
     * still alive.
     */
    fun exitConversation() {
        maybeShowGuide()
        activity?.finish()
    }

    /**
     * guide 开启的时候，侧滑被禁止
     */
    fun isGuideFeatureEnabled(): Boolean {
        // Returns the system dark mode flag from UserService, so the content swipe callback
        // refuses every swipe whenever this is true.
        return ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOnCloseSideFunction(event: CloseSideFunctionEvent) {
        viewBinding.drawerLayout.closeDrawer()
    }

    /**
     * Runs on the main thread because it writes LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doOnReceiveQuestInfo(questInfo: QuestInfo) {
        // 没有标题或 questId 无效时清空，否则仅在 questId 变化时更新
        if (questInfo.title.isEmpty() || questInfo.title.isBlank() || questInfo.questId <= 0) {
            viewModel.questInfo.value = null
        } else {
            // The predicate is true only when the questIds differ, so a repost of the same quest
            // with other fields is not pushed to observers as a new quest.
            viewModel.questInfo.updateIf(questInfo) { oldInfo, newInfo -> oldInfo?.questId != newInfo?.questId }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcLookUpdate(event: NpcLookUpdateEvent) {
        // Events for other NPCs are ignored. The cached conversationItem is patched in place as
        // well, so later reads of its npcBean see the new look; npcInfo is copied only if it
        // already has a value, and a missing avatar detail falls back to an empty NpcAvatar.
        if (event.npcBean.npcGroupId == conversationItem.npcBean.npcGroupId) {
            conversationItem.npcBean.portrait = event.npcBean.portrait
            conversationItem.npcBean.npcAvatarDetail = event.npcBean.npcAvatarDetail
            viewModel.npcInfo.value?.let { npcInfo ->
                viewModel.npcInfo.value = npcInfo.copy(
                    portrait = event.npcBean.portrait,
                    npcAvatar = event.npcBean.npcAvatarDetail ?: NpcAvatar()
                )
            }
        }
    }

    fun setSideFunctionVisible(toAdd: Boolean) {
        // Guarded because both branches commit fragments synchronously with commitNow.
        if (!isSafeForUI()) {
            return
        }
        if (toAdd) {
            sideFunctionShown = true
            val fragment = childFragmentManager.findFragmentByTag("ConversationSideFunctionFragment")
            if (fragment != null) {
                return
            }
            val npcInfo =
                viewModel.npcInfo.value ?: viewModel.currentItem.value?.npcBean?.toNpcInfo() ?: return
            childFragmentManager.commitNow {
                add(
                    R.id.drawerFragmentContainer,
                    ConversationSideFunctionFragment.newInstance(npcInfo, QUEST_SIDE_FUNCTION_KEY),
                    "ConversationSideFunctionFragment"
                )
            }
        } else {
            sideFunctionShown = false
            val fragment = childFragmentManager.findFragmentByTag("ConversationSideFunctionFragment")
            if (fragment != null) {
                childFragmentManager.commitNow {
                    remove(fragment)
                }
            }
        }
    }

    /**
     * Closing and removing the side function first makes sure a previous NPC's drawer content does
     * not remain under the new item.
     */
    fun bindConversation(item: ConversationItem, eventParam: EventParam?) {
        EventBus.getDefault().post(CloseSideFunctionEvent())
        setSideFunctionVisible(false)
        viewModel.currentItem.value = item
        trackChatEnter(eventParam)
    }

    private fun confirmSwitchTopic(npcGroupId: Long, topic: ConversationTopic) {
        if (!isSafeForUI()) {
            return
        }
        val currentQuestInfo = viewModel.questInfo.value
        // With no valid quest running the topic switches at once with true as the third argument;
        // the same questId as the new topic is a no-op, and any other quest asks for confirmation.
        if (currentQuestInfo == null || !currentQuestInfo.isValid()) {
            viewModel.switchTopic(npcGroupId, topic, true)
        } else {
            if (currentQuestInfo.questId == topic.questId) {
                return
            }
            CommonInfoTripleButtonDialogFragment.show(
                childFragmentManager,
                ContextUtils.getString(R.string.switch_topic_dialog_confirm_title),
                ContextUtils.getString(R.string.switch_topic_dialog_confirm_with_restart_text),
                ContextUtils.getString(R.string.switch_topic_dialog_confirm_text),
                ContextUtils.getString(R.string.switch_topic_dialog_cancel_text),
                cancelableOutside = false,
                isNightMode = ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
            ) { _, which ->
                val isStartWithEvent = when (which) {
                    CommonInfoTripleButtonDialogFragment.ButtonIndex.TOP -> false
                    CommonInfoTripleButtonDialogFragment.ButtonIndex.MID -> true
                    else -> null
                }
                isStartWithEvent?.let {
                    viewModel.switchTopic(npcGroupId, topic, isStartWithEvent)
                }
            }
        }
    }

    /**
     * Ids of zero or less are skipped, and the eventParam map is merged last, so its keys
     * overwrite npc_id or type. Example: npc 12, topic questId 0, topicId 5 and no last NPC give
     * npc_id 12, type element_click and topic_id 5.
     */
    private fun trackChatEnter(eventParam: EventParam?) {
        val properties = mutableMapOf<String, Any>(
            "npc_id" to conversationItem.npcBean.npcGroupId,
            "type" to "element_click"
        )
        conversationItem.initTopic?.let {
            it.questId?.takeIf { questId -> questId > 0 }?.let { questId ->
                properties["quest_id"] = questId
            }
            it.topicId?.takeIf { topicId -> topicId > 0 }?.let { topicId ->
                properties["topic_id"] = topicId
            }
        }
        arguments?.apply {
            // getLong returns 0 when the key is absent, so takeIf drops it together with
            // non-positive ids.
            getLong(LAST_NPC_ID_KEY).takeIf { it > 0 }?.let { lastNpcId ->
                properties["present_npc_id"] = lastNpcId
            }
        }
        eventParam?.toMap()?.let {
            properties.putAll(it)
        }
        AnalyticsEvent("chat_enter", properties).send()
    }

    /**
     * 退出时，若未展示过引导且今日发送消息数超过配置上限，则在下一个页面 resume 时展示一次引导弹窗
     */
    private fun maybeShowGuide() {
        // The flag is set only when the dialog actually shows, so an exit whose callback never
        // fires can show the guide on a later exit.
        if (ConversationRepository.hasShownConversationGuide) {
            return
        }

        // The count must exceed the threshold: with threshold 10, 10 messages shows nothing and 11
        // shows the guide.
        if (!guideConfig.enabled || ConversationRepository.sendMessageCountToday <= guideConfig.threshold) {
            return
        }

        // The dialog appears in the first BaseActivity seen by the callback, once, on its resume.
        ActivityWindowUtils.registerLifecycleCallbacks { activity ->
            val baseCommonActivity = activity as? BaseActivity
            baseCommonActivity?.runOnceOnResume {
                ConversationRepository.hasShownConversationGuide = true
                ConversationGuideDialog().show(baseCommonActivity.supportFragmentManager, "ConversationGuideDialogFragment")
            }
            true
        }
    }

    companion object {
        private const val QUEST_SIDE_FUNCTION_KEY = "QUEST_SIDE_FUNCTION_KEY"
        private const val LAST_NPC_ID_KEY = "LAST_NPC_ID_KEY"

        fun newInstance(
            item: ConversationItem,
            eventParam: EventParam,
            lastNpcId: Long? = null
        ): ConversationContainerFragment =
                ConversationContainerFragment().apply {
                    // lastNpcId is written only when non-null, which trackChatEnter then reads
                    // back as 0 and skips.
                    arguments = Bundle().apply {
                        putParcelable("CONVERSATION_ITEM_KEY", item)
                        putParcelable("EVENT_KEY", eventParam)
                        lastNpcId?.let {
                            putLong(LAST_NPC_ID_KEY, it)
                        }
                    }
                }
    }
}
