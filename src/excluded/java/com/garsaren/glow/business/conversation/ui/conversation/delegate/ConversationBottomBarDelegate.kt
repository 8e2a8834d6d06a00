/*
 * Drives the chat screen's bottom input bar: keyboard show and hide, the send key, a horizontal
 * strip of quest and NPC-detail cards, quest and topic switching, and one-time guide popups.
 * registerBottomBar must run first. It stores the fragment in a field that the other callbacks
 * read, and most of them return early while that field is null. State flows from the fragment's
 * view model into small observer classes, which toggle views, open confirmation dialogs or call
 * back into the view model. Two fields carry state between calls: the quest picked before a
 * confirm dialog, and the guide controller that the guide action later dismisses.
 */
package com.garsaren.glow.business.conversation.ui.conversation.delegate

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.bean.ConversationTopic
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.conversation.viewmodel.QuestState
import com.garsaren.glow.business.conversation.util.ConversationEditText
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.dialog.CommonInfoTripleButtonDialogFragment
import com.garsaren.glow.common.util.isAlive
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.common.util.onViewCreated
import kotlin.math.roundToInt
import unnamed.AdditionalFeaturesDialog
import unnamed.AppRuntime
import unnamed.BottomNpcDetailItemBinder
import unnamed.BottomQuestItemBinder
import unnamed.ChatEntryParams
import unnamed.ConversationDelegates
import unnamed.ConversationFeedFragment
import unnamed.DialogStyleService
import unnamed.Dimens
import unnamed.GuideController
import unnamed.GuideHighlight
import unnamed.GuideItemConfig
import unnamed.GuideLauncher
import unnamed.GuideOverlay
import unnamed.GuideTooltip
import unnamed.InputTracker
import unnamed.LongInputDialog
import unnamed.LongInputGuideState
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.NavigationService
import unnamed.QuestBean
import unnamed.QuestEndDialog
import unnamed.QuestListItem
import unnamed.QuestListState
import unnamed.ResUtils
import unnamed.ServiceLocator
import unnamed.StatusBarUtils
import unnamed.SwitchModeDialog
import unnamed.AnalyticsEvent
import unnamed.WrongSendEvent
import unnamed.activityOf
import unnamed.countdown
import unnamed.fadeIn
import unnamed.fadeOut
import unnamed.hideSoftInput
import unnamed.isVisibleOnScreen
import unnamed.observeNonNull
import unnamed.postApply
import unnamed.setHeight
import unnamed.updateValue

class ConversationBottomBarDelegate : ConversationDelegates.BottomBarCallback {
    /**
     * Do not read this before registerBottomBar stores the fragment. Building the quest binder
     * reads impressionManager, and that initializer dereferences fragment with !!. Stable ids are
     * enabled, and quest cards report both clicks and guide display back to this delegate.
     */
    override val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            setHasStableIds(true)
            register(BottomQuestItemBinder.Item::class.java,
                BottomQuestItemBinder(::onQuestItemClick, ::onQuestGuideShow, impressionManager))
            register(BottomNpcDetailItemBinder.Item::class.java, BottomNpcDetailItemBinder(::onNpcDetailClick))
        }
    }
    private var fragment: ConversationFeedFragment? = null
    /**
     * This is the full list height with the keyboard up, before the keyboard scroll is subtracted
     * in onKeyboardShown. For example, with a screen height of 2000 and the two Dimens values at
     * 192 and 444, it is 1364.
     */
    private val normalScrollOffset: Float =
        ResUtils.screenHeight(AppRuntime.app().context()).toFloat() - Dimens.dp(64f) - Dimens.dp(148f)
    /**
     * This is the screen height minus Dimens.dp(111f), then minus Dimens.dp(148f), computed once
     * when the delegate is created.
     */
    override val bottomBarHeight: Float =
        (ResUtils.screenHeight(AppRuntime.app().context()) - Dimens.dp(111f)).toFloat() - Dimens.dp(148f)
    /**
     * onQuestItemClick sets this before asking for confirmation. confirmSwitch consumes it and
     * then clears it.
     */
    private var pendingQuest: BottomQuestItemBinder.Item? = null
    /**
     * This is the controller of the quest guide on screen. GuideShowAction dismisses it and nulls
     * it out, so it is null when no guide is shown.
     */
    private var guide: GuideController? = null
    /**
     * The first access needs fragment to be non-null. That happens either through the adapter or
     * at the end of registerBottomBar, after the field is set.
     */
    private val impressionManager by lazy { ImpressionManager(fragment!!) }

    @SuppressLint("ClickableViewAccessibility")
    override fun ConversationFeedFragment.registerBottomBar() {
        // This must come first, because the adapter, impressionManager and every callback below
        // read this field.
        this@ConversationBottomBarDelegate.fragment = this
        onViewCreated(FocusEditTextAction(this))
        // A value of true scrolls the view up and shrinks the list before opening the keyboard. A
        // value of false undoes both and then hides the keyboard.
        viewModel.inputVisible().observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                onKeyboardShown(this)
                binding.bottomBarWithSendMessage.editText.showKeyboard()
            } else {
                onKeyboardHidden(this)
                binding.bottomBarWithSendMessage.editText.hideSoftInput()
            }
        })
        with(binding.bottomBarWithSendMessage.editText) {
            this@registerBottomBar.onResume(RequestFocusAction(this))
            setOnTouchListener(EditTextTouchListener(this, this@ConversationBottomBarDelegate, this@registerBottomBar))
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the IME send action is consumed. Every other action, and every failed
                    // send, returns false so the editor's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        val fragment = this@ConversationBottomBarDelegate.fragment
                        if (fragment != null) {
                            // The message is sent only while the fragment is both visible and not
                            // hidden. Otherwise a WrongSendEvent records both flags as 0 or 1 with
                            // the NPC name and id. For a hidden fragment that is visibility 0 and
                            // is_hidden 1, and nothing is sent.
                            if (fragment.isVisible && !fragment.isHidden) {
                                // 正常处理逻辑
                                val viewModel = this@registerBottomBar.viewModel
                                val editText = this@registerBottomBar.binding.bottomBarWithSendMessage.editText
                                viewModel.send(viewModel, editText.realInput, editText)
                                return true
                            }
                            // 异常情况埋点
                            try {
                                WrongSendEvent(
                                    "wrong_send_action",
                                    mapOf(
                                        "visibility" to (if (fragment.isVisible) 1 else 0),
                                        "is_hidden" to (if (fragment.isHidden) 1 else 0)
                                    ),
                                    extras = mapOf(
                                        "npc_name" to this@registerBottomBar.viewModel.topicState().npcName(),
                                        "npc_id" to this@registerBottomBar.viewModel.topicState().npcId()
                                    )
                                ).track()
                            } catch (e: Exception) {
                                // 埋点失败不影响输入
                            }
                        }
                    }
                    return false
                }
            })
            addTextChangedListener(InputTextWatcher(this, this@ConversationBottomBarDelegate, this@registerBottomBar))
        }
        with(binding.bottomBarWithSendMessage.bottomQuestRv) {
            itemAnimator = null
            // While a quick-reply item is set, the strip refuses horizontal scrolling, so the
            // cards stay put as long as the quest card is showing.
            layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun canScrollHorizontally(): Boolean {
                    return viewModel.quickReplyState().value == null
                }
            }
        }
        viewModel.quickReplyState().observe(viewLifecycleOwner, QuestItemObserver(this))
        viewModel.pendingQuestState().observe(viewLifecycleOwner, ScrollToQuestObserver(this))
        // QuestTrueChecker lets only true through to QuestEndObserver. Unlike the other
        // registrations, no viewLifecycleOwner is passed here.
        viewModel.questStateChanged().observeNonNull(QuestTrueChecker, QuestEndObserver(this))
        viewModel.topicSwitch().observe(viewLifecycleOwner, TopicSwitchObserver(this))
        viewModel.questListState().observe(viewLifecycleOwner, QuestListObserver(this))
        // Binding here forces impressionManager at the latest point. This is safe because the
        // fragment was stored at the top of the method.
        impressionManager.bind(binding.bottomBarWithSendMessage.bottomQuestRv)
    }

    override fun showSwitchModeDialog() {
        // The method does nothing when there is no fragment or no quest state yet. In FREE_TALK it
        // shows the switch title string, and in any other state it shows the description string.
        val fragment = fragment ?: return
        val questState = fragment.viewModel.questState().value ?: return

        SwitchModeDialog.show(fragment.childFragmentManager,
            ResUtils.getString(
                if (questState == QuestState.FREE_TALK) R.string.conversation_free_dialogue_switch_title else R.string.conversation_free_dialogue_switch_desc
            ),
            leftText = ResUtils.getString(R.string.switch_topic_dialog_left_text),
            rightText = ResUtils.getString(R.string.switch_topic_dialog_right_text),
            resultKey = "MODE_SWITCH_REQUEST_KEY",
            style = ServiceLocator.getFirst(DialogStyleService::class.java).dialogStyle()
        )
    }

    /**
     * Impression counting for the quest strip runs only while the function panel is visible.
     */
    override fun onFunctionPanelVisible(visible: Boolean) {
        if (visible) {
            impressionManager.resume()
        } else {
            impressionManager.pause()
        }
    }

    override fun openFeatures() {
        val fragment = fragment ?: return
        // The click is logged before the dialog opens. The quest state is passed even when it is
        // null.
        AnalyticsEvent(
            "talk_additional_features_click",
            mapOf("type" to "element_click", "event_page" to "home_page", "tab" to "home_chat")
        ).send()
        AdditionalFeaturesDialog.show(
            fragment.childFragmentManager, fragment.viewModel.topicState(),
            fragment.viewModel.questState().value
        )
    }

    /**
     * The elvis return leaves the whole method, so a null pendingQuest changes nothing. When
     * fragment is null, no switch happens but pendingQuest is still cleared. A confirmed switch
     * always passes QuestExtra(1).
     */
    override fun confirmSwitch(saveMemory: Boolean) {
        fragment?.viewModel?.let { viewModel ->
            viewModel.confirmQuest(viewModel, pendingQuest ?: return, saveMemory, QuestExtra(1))
        }
        pendingQuest = null
    }

    override fun focusInput() {
        val fragment = fragment ?: return
        // The flag is raised before the dialog opens. Either dialog callback clears it, on an
        // empty result or on a send.
        fragment.viewModel.longInputShowing().value = true
        val showInput: () -> Unit = InputTextRunnable(fragment, this)
        // With the keyboard up, it is hidden and focus is dropped first, and the dialog opens 100
        // ms later from the root view. InputTextRunnable therefore checks again that the fragment
        // is alive.
        if (fragment.isKeyboardShown()) {
            fragment.binding.bottomBarWithSendMessage.editText.hideSoftInput()
            fragment.binding.bottomBarWithSendMessage.editText.clearFocus()
            fragment.binding.root.postDelayed(showInput, 100L)
        } else {
            showInput()
        }
    }

    override fun clearInput() {
        val fragment = fragment ?: return
        fragment.binding.bottomBarWithSendMessage.editText.hideSoftInput()
        // Clearing the quick reply makes QuestItemObserver hide the quest card. The function panel
        // is closed as well.
        fragment.viewModel.quickReplyState().value = null
        fragment.panelViewModel.functionPanelVisible().updateValue(false)
    }

    private fun onKeyboardShown(fragment: ConversationFeedFragment) {
        // The scroll uses the keyboard height when it is known (above 0) and otherwise the status
        // bar height. For example, an offset of 1364 and a keyboard of 800 give a scroll of 800
        // and a list height of 564. With no known keyboard height and a status bar of 60, the list
        // height is 1304.
        val scroll = if (fragment.keyboardHeight() > 0) fragment.keyboardHeight() else StatusBarUtils.statusBarHeight()
        fragment.view?.scrollTo(0, scroll)
        val itemHeight = (normalScrollOffset - scroll).roundToInt()
        fragment.binding.recyclerView.setHeight(itemHeight)
        // Opening the keyboard also drops any quick-reply item, which hides the quest card without
        // animation.
        fragment.viewModel.quickReplyState().value = null
    }

    private fun onKeyboardHidden(fragment: ConversationFeedFragment) {
        // This resets the scroll and gives the list the fragment's bottomBarHeight, which is
        // rounded to whole pixels.
        fragment.view?.scrollTo(0, 0)
        fragment.binding.recyclerView.setHeight(fragment.bottomBarHeight.roundToInt())
    }

    private fun onNpcDetailClick(item: BottomNpcDetailItemBinder.Item) {
        val navigationService = ServiceLocator.getFirst(NavigationService::class.java)
        // Without a context nothing opens. The NPC page is opened with this screen's entry source.
        val context = fragment?.context ?: return
        navigationService.openNpc(
            context, fragment!!.viewModel.topicState().npcId(),
            ChatEntryParams("home_page", "home_chat", "npc_chat_icon")
        )
    }

    private fun onQuestGuideShow(highlightView: View, item: BottomQuestItemBinder.Item) {
        // A single action instance is shared by the highlight tap, the tooltip tap and the
        // countdown, so its handled flag lets only the first of them switch quests.
        val action = GuideShowAction(this, item)
        // The controller is kept in guide so that GuideShowAction can dismiss it.
        guide = GuideLauncher.of(fragment)
            .name("Guide")
            .dismissOnTouchOutside(true)
            .config(
                GuideItemConfig.builder()
                    .backgroundColor(false)
                    .maskColor(ResUtils.getColor(R.color.black_34))
                    .highlight(highlightView, GuideHighlight.Shape.ROUND_RECTANGLE,
                        Dimens.dp(20f), 0,
                        GuideOverlay.Builder()
                            .onClick(GuideClickListener(action))
                            .layout(QuestGuideTooltip(highlightView, action, R.layout.conversation_quest_guide_layout,
                                Gravity.TOP,
                                Dimens.dp(17f)
                            ))
                            .build()
                    )
            ).show()
    }

    private fun onQuestItemClick(item: BottomQuestItemBinder.Item) {
        val fragment = fragment ?: return
        // This is the quest item in the list currently marked as selected, if there is one.
        val select = fragment.viewModel.questList()
            .value
            ?.firstOrNull { it is BottomQuestItemBinder.Item && it.selected().value == true }
        // Picking an unselected card stores it as pending. With nothing selected yet, the
        // fragment's confirmSwitch is called right away with saveMemory true. Otherwise a
        // non-cancelable dialog reports its button under QUEST_SWITCH_INDEX_KEY. A card whose
        // selected value is true or null goes straight to switchQuest.
        if (item.selected().value == false) {
            pendingQuest = item
            if (select == null) {
                fragment.confirmSwitch(true)
            } else {
                CommonInfoTripleButtonDialogFragment.show(
                    fragment.childFragmentManager,
                    ResUtils.getString(R.string.switch_topic_dialog_confirm_title),
                    ResUtils.getString(R.string.switch_topic_dialog_confirm_with_restart_text),
                    ResUtils.getString(R.string.switch_topic_dialog_confirm_text),
                    ResUtils.getString(R.string.switch_topic_dialog_cancel_text),
                    resultKey = "QUEST_SWITCH_INDEX_KEY",
                    cancelable = false,
                    style = ServiceLocator.getFirst(DialogStyleService::class.java).dialogStyle()
                )
            }
        } else {
            fragment.viewModel.switchQuest(item)
        }
    }

    /** 任务引导点击或倒计时结束后的处理 */
    private class GuideShowAction(
        private val delegate: ConversationBottomBarDelegate,
        private val item: BottomQuestItemBinder.Item
    ) : () -> Unit {

        /**
         * This becomes true on the first accepted call, so later taps or the countdown's end do
         * nothing.
         */
        private var handled = false

        /**
         * Reached from a tap on the highlight, a tap on the tooltip, or the end of the countdown.
         * Disabled items are ignored, and the switch runs at most once.
         */
        override fun invoke() {
            // A disabled item never switches, and neither does a repeat call. The guide is
            // dismissed and the item is unselected before switchQuest runs.
            if (item.enabled() && !handled) {
                handled = true
                delegate.guide?.dismiss()
                delegate.guide = null
                item.setSelected(false)
                delegate.fragment?.viewModel?.switchQuest(item)
            }
        }
    }

    private class GuideClickListener(private val action: GuideShowAction) : View.OnClickListener {

        override fun onClick(v: View?) = action()
    }

    private class QuestGuideTooltip(
        private val highlightView: View,
        val action: GuideShowAction,
        layoutId: Int,
        viewGravity: Int,
        offset: Int
    ) : GuideTooltip(layoutId, viewGravity, offset) {

        var nextTextView: TextView? = null

        override fun onLayout(marginInfo: GuideTooltip.MarginInfo, parent: ViewGroup, view: View) {
            // Measuring with UNSPECIFIED gives the tooltip's natural width before it is
            // positioned.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // 提示布局与高亮 View 水平居中对齐
            marginInfo.x -= (view.measuredWidth / 2f).toInt()
            marginInfo.x += (highlightView.measuredWidth / 2f).toInt()
        }

        override fun onShown(view: View?) {
            // The whole tooltip runs the shared action when tapped. The countdown starts on the
            // tooltip's first pre-draw, and OneShotPreDrawListener removes itself after that
            // single call.
            view?.setOnClickListener { action() }
            nextTextView = view?.findViewById(R.id.conversationQuestGuideNextTv)
            if (view != null) {
                OneShotPreDrawListener.add(view, GuidePreDrawAction(view, this))
            }
        }
    }

    /** 引导显示后开始倒计时，结束后自动进入下一个任务 */
    private class GuidePreDrawAction(private val view: View, private val tooltip: QuestGuideTooltip) : Runnable {

        override fun run() {
            // It counts from 3, writing each tick into the next-quest label, and then runs the
            // shared action. If a tap already ran it, the handled flag turns this final call into
            // a no-op.
            countdown(3, {
                tooltip.nextTextView?.text = ResUtils.formatString(R.string.enter_next_quest, it)
            }) {
                tooltip.action()
            }
        }
    }

    /** 打开长文本输入弹窗 */
    private class InputTextRunnable(
        private val fragment: ConversationFeedFragment,
        private val delegate: ConversationBottomBarDelegate
    ) : () -> Unit {

        override fun invoke() {
            // This may run after the 100 ms delay in focusInput, so the fragment is checked first.
            // The dialog starts from the edit text's realInput.
            if (fragment.isAlive()) {
                LongInputDialog.show(
                    delegate.fragment!!.childFragmentManager,
                    fragment.binding.bottomBarWithSendMessage.editText.realInput,
                    { input: String ->
                        if (fragment.isAlive()) {
                            // An empty result closes the long-input state. In every case the text
                            // is copied back into the edit text.
                            if (input.isEmpty()) {
                                fragment.viewModel.longInputShowing().value = false
                            }
                            fragment.binding.bottomBarWithSendMessage.editText.setInputText(input)
                        }
                    },
                    { input: String ->
                        if (fragment.isAlive() && fragment.viewModel.canSend().value == true) {
                            fragment.binding.bottomBarWithSendMessage.editText.setInputText(input)
                            val viewModel = fragment.viewModel
                            viewModel.longInputShowing().value = false
                            val editText = fragment.binding.bottomBarWithSendMessage.editText
                            viewModel.send(viewModel, input, editText)
                        }
                    }
                )
            }
        }
    }

    private class EditTextTouchListener(
        private val editText: ConversationEditText,
        private val delegate: ConversationBottomBarDelegate,
        private val fragment: ConversationFeedFragment
    ) : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only a finger lift while the keyboard is down is handled. If the activity window
            // lacks focus, the keyboard is dismissed instead of opened. Otherwise inputVisible
            // becomes true, and its observer scrolls the view and opens the keyboard.
            if (event.action == MotionEvent.ACTION_UP && !fragment.isKeyboardShown()) {
                val activity = editText.activityOf()
                if (activity != null && !activity.hasWindowFocus()) {
                    ResUtils.dismissKeyboard()
                    return false
                }
                fragment.viewModel.inputVisible().value = true
            }
            // Returning false lets the EditText run its own touch handling, such as cursor
            // placement.
            return false
        }
    }

    /**
     * 任务卡片显示隐藏的处理监听
     * @param fragment ConversationFeedFragment
     */
    private class QuestItemObserver(private val fragment: ConversationFeedFragment) :
        Observer<BottomQuestItemBinder.Item?> {

        override fun onChanged(value: BottomQuestItemBinder.Item?) {
            // The shared view model always learns whether a quest card exists, even when the card
            // is not shown.
            fragment.sharedViewModel.hasQuestItem().value = value != null
            val itemRootView = fragment.binding.bottomBarQuestCardLyt.root
            // A null value hides the card only if it is visible. With the keyboard up it is hidden
            // at once, and otherwise it fades out. The fade callback checks that the fragment is
            // alive before setting GONE.
            if (value == null) {
                // 当前是否显示
                if (itemRootView.visibility == View.VISIBLE) {
                    // 键盘弹出时不做动画
                    if (fragment.isKeyboardShown()) {
                        // 不做动画处理，直接隐藏
                        fragment.binding.bottomBarQuestCardLyt.root.visibility = View.GONE
                    } else {
                        // 做动画处理
                        itemRootView.fadeOut {
                            if (fragment.isAlive()) {
                                fragment.binding.bottomBarQuestCardLyt.root.visibility = View.GONE
                            }
                        }
                    }
                }
            } else {
                // 会话已结束，就不显示卡片了
                if (fragment.viewModel.questEnded().value == true) {
                    return
                }
                // 当前是否未显示
                if (itemRootView.visibility != View.VISIBLE) {
                    fragment.binding.bottomBarQuestCardLyt.root.visibility = View.VISIBLE
                    itemRootView.fadeIn {}
                }
                // Showing a quest card, or updating one already shown, closes the function panel.
                fragment.panelViewModel.functionPanelVisible().updateValue(false)
            }
        }
    }

    /**
     * 任务项滚动的处理监听
     * @param fragment ConversationFeedFragment
     */
    private class ScrollToQuestObserver(private val fragment: ConversationFeedFragment) :
        Observer<BottomQuestItemBinder.Item> {
        override fun onChanged(value: BottomQuestItemBinder.Item) {
            // The item is looked up in the fragment's adapter. A missing item gives -1, and then
            // no scroll happens.
            val index = fragment.adapter.items().indexOf(value)
            if (index >= 0) {
                fragment.binding.bottomBarWithSendMessage.bottomQuestRv.postApply {
                    scrollToPosition(index)
                }
            }
        }
    }

    private object QuestTrueChecker : (Boolean?) -> Boolean {
        /**
         * Both null and false are rejected.
         */
        override fun invoke(p1: Boolean?): Boolean = p1 == true
    }

    private class QuestEndObserver(private val fragment: ConversationFeedFragment) : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            // Only true acts. A visible fragment asks first with a non-cancelable dialog. A
            // fragment that is not visible returns to free talk at once, without asking.
            if (value) {
                if (fragment.isVisible) {
                    QuestEndDialog.show(
                        fragment.childFragmentManager,
                        ResUtils.getString(R.string.quest_end_dialog_title),
                        confirmText = ResUtils.getString(R.string.return_free_talk),
                        cancelable = false,
                        style = ServiceLocator.getFirst(DialogStyleService::class.java).dialogStyle(),
                        onConfirm = {
                            val viewModel = fragment.viewModel
                            viewModel.returnFreeTalk(viewModel)
                        }
                    )
                } else {
                    val viewModel = fragment.viewModel
                    viewModel.returnFreeTalk(viewModel)
                }
            }
        }
    }

    /**
     * 切换话题的处理监听
     * @param fragment ConversationFeedFragment
     */
    private class TopicSwitchObserver(private val fragment: ConversationFeedFragment) :
        Observer<ConversationTopic> {

        override fun onChanged(value: ConversationTopic) {
            if (fragment.isAlive()) {
                // This looks for a QuestBean in the quest list that is marked as selected.
                val selected = fragment.viewModel.questList().value
                    ?.filterIsInstance<QuestBean>()
                    ?.firstOrNull { it.selected().value == true }
                if (selected != null) {
                    CommonInfoTripleButtonDialogFragment.show(
                        fragment.childFragmentManager,
                        ResUtils.getString(R.string.switch_topic_dialog_confirm_title),
                        ResUtils.getString(R.string.switch_topic_dialog_confirm_with_restart_text),
                        ResUtils.getString(R.string.switch_topic_dialog_confirm_text),
                        ResUtils.getString(R.string.switch_topic_dialog_cancel_text),
                        cancelable = false,
                        style = ServiceLocator.getFirst(DialogStyleService::class.java).dialogStyle(),
                        resultListener = { _, index: CommonInfoTripleButtonDialogFragment.ButtonIndex ->
                            val saveMemory = when (index) {
                                CommonInfoTripleButtonDialogFragment.ButtonIndex.TOP -> false
                                CommonInfoTripleButtonDialogFragment.ButtonIndex.MID -> true
                                else -> null
                            }
                            if (saveMemory != null) {
                                val viewModel = fragment.viewModel
                                viewModel.switchTopic(viewModel, value, saveMemory)
                            }
                        }
                    )
                } else {
                    // With no selected quest, the topic switches at once and keeps memory.
                    val viewModel = fragment.viewModel
                    viewModel.switchTopic(viewModel, value, true)
                }
            }
        }
    }

    /**
     * 任务列表数据变化后的功能面板引导处理
     * @param fragment ConversationFeedFragment
     */
    private class QuestListObserver(private val fragment: ConversationFeedFragment) :
        Observer<QuestListState> {
        override fun onChanged(state: QuestListState) {
            // Only enabled quest list items are counted. For example, 12 items with 3 disabled
            // give 9, so no guide appears.
            val items = state.items().filterIsInstance<QuestListItem>().filter { it.quest().enabled() }
            if (items.size >= 10) {
                // The guide appears only while it is enabled and not yet shown, while the function
                // entry is on screen, and while no quick-reply card is set. The popup is posted
                // rather than shown inline.
                if (LongInputGuideState.functionGuideEnabled() && !LongInputGuideState.functionGuideShown()) {
                    if (!fragment.binding.bottomBarWithSendMessage.functionEntry.isVisibleOnScreen()) return
                    if (fragment.viewModel.quickReplyState().value != null) return
                    ResUtils.post(ShowFunctionPanelGuideAction(fragment))
                }
            }
        }

        private class ShowFunctionPanelGuideAction(private val fragment: ConversationFeedFragment) : () -> PopupWindow {
            override fun invoke(): PopupWindow {
                // The shown flag is set as soon as the posted action runs, before the popup is
                // built.
                LongInputGuideState.setFunctionGuideShown(true)
                val view = View.inflate(fragment.context, R.layout.conversation_function_panel_guide_layout, null)
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val width = view.measuredWidth
                val height = view.measuredHeight
                val guideWindow = PopupWindow(view, width, height).apply {
                    setBackgroundDrawable(ResUtils.getDrawable(R.drawable.common_empty_drawable))
                    // A non-touchable popup lets touches reach the views beneath it.
                    isTouchable = false
                    isOutsideTouchable = true
                }
                // With START gravity, the x offset puts the popup's right edge 3dp left of the
                // entry's right edge. The y offset lifts the popup from below the anchor to 4dp
                // above its top. For example, an entry of 100×100, a popup of 400×150 and 3dp at 9
                // give an x offset of -309.
                guideWindow.showAsDropDown(
                    fragment.binding.bottomBarWithSendMessage.functionEntry,
                    -view.measuredWidth - Dimens.dpInt(3)
                            + fragment.binding.bottomBarWithSendMessage.functionEntry.width,
                    -fragment.binding.bottomBarWithSendMessage.functionEntry.height - view.measuredHeight
                            - Dimens.dpInt(4),
                    Gravity.START,
                )
                return guideWindow
            }
        }
    }

    /** 输入文字时判断长文本引导是否弹出 */
    private class InputTextWatcher(
        private val editText: ConversationEditText,
        private val delegate: ConversationBottomBarDelegate,
        private val fragment: ConversationFeedFragment
    ) : TextWatcher {

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Every edit marks the input as changed for InputTracker, whether or not a guide is
            // shown.
            InputTracker.setInputChanged(true)
            if (LongInputGuideState.inputGuideEnabled() && !LongInputGuideState.inputGuideShown()) {
                // Once the text wraps to 4 or more lines, the long-input guide is posted, but only
                // if it is enabled and not yet shown.
                if (editText.lineCount >= 4) {
                    ResUtils.post(ShowInputGuideAction(editText, fragment))
                }
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }

        private class ShowInputGuideAction(private val editText: ConversationEditText, private val fragment: ConversationFeedFragment) : () -> PopupWindow {
            override fun invoke(): PopupWindow {
                LongInputGuideState.setInputGuideShown(true)
                val view = View.inflate(editText.context, R.layout.conversation_long_input_guide_layout, null)
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val width = view.measuredWidth
                val height = view.measuredHeight
                val guideWindow = PopupWindow(view, width, height).apply {
                    setBackgroundDrawable(ResUtils.getDrawable(R.drawable.common_empty_drawable))
                    isTouchable = false
                    isOutsideTouchable = true
                }
                // The popup's right edge lines up with the long-input icon's right edge. The y
                // offset puts the popup's bottom 2dp below the icon's top, so the two overlap
                // slightly.
                guideWindow.showAsDropDown(fragment.binding.bottomBarWithSendMessage.longInputIv,
                    -view.measuredWidth
                    + fragment.binding.bottomBarWithSendMessage.longInputIv.width,
                    -fragment.binding.bottomBarWithSendMessage.longInputIv.height - view.measuredHeight
                            + Dimens.dpInt(2),
                    Gravity.START,
                )
                return guideWindow
            }
        }
    }

    /** 收起输入框键盘的 Action */
    private class FocusEditTextAction(private val fragment: ConversationFeedFragment) : () -> Unit {
        override fun invoke() {
            // This is registered through onViewCreated, so the keyboard is hidden when the
            // fragment's view is created.
            fragment.binding.bottomBarWithSendMessage.editText.hideSoftInput()
        }
    }

    /** 让输入框获取焦点的 Action */
    private class RequestFocusAction(private val editText: ConversationEditText) : () -> Unit {
        override fun invoke() {
            // This is registered through onResume, so the edit text takes focus each time the
            // fragment resumes.
            editText.requestFocus()
        }
    }
}
