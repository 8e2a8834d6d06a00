/*
 * Connects the conversation page's bottom input bar to its fragment. It handles the keyboard, the
 * send action, a one-time long-input guide, the disabled-chat notice, the function-panel toggle
 * and the long-input dialog. registerBottomBar must run first, because it stores the fragment that
 * the callback methods read, and they return early while it is null. The view model's
 * more-function-panel LiveData drives the layout: opening the panel scrolls the page and list up,
 * and closing it resets them. Every scroll value is derived from getItemHeight, a cached offset of
 * screen height minus the navigation bar minus 140 dp.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.isSafeForUI
import unnamed.NpcInvalidAsideDelegate.NpcInvalidAsideItem
import com.garsaren.glow.common.util.onPause
import kotlin.math.roundToInt

class ConversationBottomBarPresenter : ConversationCallbacks.ItemListCallbacks {
    /**
     * Set by registerBottomBar; until then the ItemListCallbacks methods that read it do nothing.
     */
    private var fragment: ConversationFeedFragment? = null
    /**
     * Built on first use; fragment!! throws if setItemListVisible runs before registerBottomBar
     * has stored the fragment.
     */
    private val impressionManager by lazy {
        ImpressionManager(fragment!!)
    }
    /**
     * Computed once on first read and cached for the presenter's life; the navigation bar counts
     * as 0 when no activity is resumed. Example: real height 2400 px, navigation bar 120 px and
     * 140 dp at density 3 (420 px) give 2400 - 120 - 420 = 1860.
     */
    private val bottomOffset by lazy {
        val handleActivity = AppFrontBackHelper.getResumedActivity()
        val navigationHeight = handleActivity?.let { ContextUtils.getDeviceNavigationBarHeight(it) } ?: 0
        val screenHeight =
            ContextUtils.getScreenRealHeight(AppHolder.instance.context) - navigationHeight

        screenHeight - dpToPxRounded(140f)
    }

    /**
     * Lifts the root view and the list so the latest messages stay visible above the keyboard or
     * the function panel.
     */
    private fun ConversationFeedFragment.scrollToInput(
        cause: ScrollCause
    ) {
        // A non-positive height falls back to the last keyboard height stored by ConfigHolder.
        val softInputMode = if (getSoftInputMode() > 0) {
            getSoftInputMode()
        } else {
            ConfigHolder.keyboardHeight
        }

        // Only the keyboard case moves the root view; the panel case keeps it at 0 and relies on
        // the list scroll alone.
        view?.scrollTo(
            0, if (cause == ScrollCause.KEYBOARD) {
                softInputMode
            } else {
                0
            }
        )

        if (cause == ScrollCause.KEYBOARD) {
            // Example: offset 1860 and a keyboard height of 800 give a list scrollY of 1060.
            val scrollY = (getItemHeight() - softInputMode).roundToInt()

            viewBinding.recyclerView.scrollTo(0, scrollY)
        } else {
            val list = viewModel.chatListLiveData.value?.items
            // The panel leaves a taller gap once the list holds more than four items; a null list
            // counts as empty and uses 109 dp.
            val modeHeight = if ((list?.size ?: 0) > 4) intDpToPx(207) else intDpToPx(109)
            val scrollY = (getItemHeight() - modeHeight).roundToInt()
            viewBinding.recyclerView.scrollTo(0, scrollY)
        }
    }

    /**
     * Reverses scrollToInput: the root returns to 0 and the list goes back to the full offset.
     */
    private fun ConversationFeedFragment.resetScroll() {
        view?.scrollTo(0, 0)
        val scrollY = getItemHeight().roundToInt()
        viewBinding.recyclerView.scrollTo(0, scrollY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun ConversationFeedFragment.registerBottomBar() {
        // Has to come first, since the listeners and callback methods below read this field.
        fragment = this
        onPause {
            viewBinding.bottomBarWithSendMessage.editText.hideSoftInput()
        }
        // On resume the panel is forced closed and the keyboard scroll is applied before the input
        // is restored.
        addResumeCallback {
            viewModel.showConversationMoreFunctionPanel().value = false
            scrollToInput(ScrollCause.KEYBOARD)
            viewBinding.bottomBarWithSendMessage.editText.restoreInput()
        }
        addWindowCallback {
            // Null counts as closed, so the scroll reset and collapse run unless the panel is
            // explicitly open, leaving the panel layout intact.
            if (viewModel.showConversationMoreFunctionPanel().value != true) {
                resetScroll()
                viewBinding.bottomBarWithSendMessage.editText.collapse()
            }
        }

        parentViewModel.isMessageListScrollIdle().observe(viewLifecycleOwner) {
            if (it) {
                viewBinding.bottomBarWithSendMessage.editText.hideSoftInput()
            }
        }

        // Each emission drives the layout: true hides the keyboard and then scrolls for the panel,
        // false resets the scroll.
        viewModel.showConversationMoreFunctionPanel().observe(viewLifecycleOwner) {
            if (it) {
                val et = viewBinding.bottomBarWithSendMessage.editText
                et.hideSoftInput()
                scrollToInput(ScrollCause.FUNCTION_PANEL)
            } else {
                resetScroll()
            }
        }
        val et = viewBinding.bottomBarWithSendMessage.editText
        // Only ACTION_UP is examined, and every path returns false, so the EditText keeps its
        // default touch handling.
        et.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (!isWindowReady()) {
                    // 判断宿主是否存在
                    val findActivity = et.findActivity()
                    if (findActivity != null) {
                        // Without window focus on the host activity, a toast task is started and
                        // focus is not requested.
                        if (!findActivity.hasWindowFocus()) {
                            initToastTask()
                            return@setOnTouchListener false
                        }
                    }
                    et.requestFocus()
                }
            }
            return@setOnTouchListener false
        }
        et.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Reads the presenter's stored fragment, not the receiver, so a send before
                // registration is left unconsumed.
                val fragment = fragment ?: return@setOnEditorActionListener false
                // A send from a hidden or invisible fragment is only logged as an analytics event;
                // failures while tracking are swallowed, and returning false leaves the IME action
                // unconsumed.
                if (!fragment.isVisible || fragment.isHidden) {
                    try {
                        AnalyticsEvent2(
                            "wrong_send_action", mapOf(
                                Pair("visibility", if (fragment.isVisible) 1 else 0),
                                Pair("is_hidden", if (fragment.isHidden) 1 else 0),
                            ), params = mapOf(
                                Pair("npc_name", viewModel.npcBean.name),
                                Pair("npc_id", viewModel.npcBean.npcGroupId),
                            )
                        ).track()
                    } catch (e: Exception) {
                    }
                    return@setOnEditorActionListener false
                }

                // Passes the field's realInput together with the EditText to the view model's
                // sendMessage, then consumes the action.
                with(viewModel) { sendMessage(viewBinding.bottomBarWithSendMessage.editText.realInput, viewBinding.bottomBarWithSendMessage.editText) }
                return@setOnEditorActionListener true
            }
            false
        }
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The guide appears at most once: after the flag is set inside runSafely, later
                // text changes return here.
                if (ConversationRepository.hasShownLongInputGuide) {
                    return
                }

                // Triggers only once the text wraps to four or more lines.
                if (et.lineCount < 4) {
                    return
                }

                runSafely {
                    ConversationRepository.hasShownLongInputGuide = true

                    val contentView =
                        View.inflate(
                            et.context,
                            R.layout.conversation_long_input_guide_layout, null
                        )
                    // Measured unconstrained so its natural size can size the PopupWindow and
                    // compute the offsets.
                    contentView.measure(
                        View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
                    )
                    val width = contentView.measuredWidth
                    val height = contentView.measuredHeight

                    PopupWindow(contentView, width, height).apply {
                        setBackgroundDrawable(ContextUtils.getDrawable(R.drawable.common_empty_drawable))
                        // The popup takes no touches, and an outside touch can dismiss it.
                        isTouchable = false
                        isOutsideTouchable = true

                        // Offsets align the popup's right edge with the long-input icon and place
                        // it just above the icon. Example: a 60x60 icon, a 300x120 popup and
                        // density 3 give x = 60 - 300 = -240 and y = -60 - 120 + 6 = -174.
                        showAsDropDown(
                            viewBinding.bottomBarWithSendMessage.longInputIv,
                            -contentView.measuredWidth + viewBinding.bottomBarWithSendMessage.longInputIv.width,
                            -viewBinding.bottomBarWithSendMessage.longInputIv.height - contentView.measuredHeight + intDpToPx(
                                2
                            ),
                            Gravity.START
                        )
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // Only inactive statuses change the notice; an active or null status leaves the current
        // text in place.
        viewModel.statusLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                val noticeWarning = viewBinding.bottomBarWithSendMessage.disableChatTipTv
                val init = it.isActive
                if (!init) {
                    // Needed so that the ClickableSpan appended below receives taps.
                    noticeWarning.movementMethod = LinkMovementMethod.getInstance()
                    // isHidden marks the user's own NPC, which they may edit.
                    val message = it.isHidden
                    val aimCharSequence: CharSequence = if (message) {
                        {
                            SpannableStringBuilder("${ContextUtils.getString(R.string.disable_chat_by_npc_invalid2)} ").also {
                                val editNowText = ContextUtils.getString(R.string.edit_npc_now)
                                // The length is taken before appending, so the span covers only
                                // the appended edit text.
                                val start = it.length
                                it.append("$editNowText")
                                it.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            toastOnActivity("点击了修改智能体")
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            // Bold, non-underlined c11 text marks the clickable
                                            // part.
                                            ds.color = ContextUtils.getColor(R.color.c11)
                                            ds.typeface = Typeface.DEFAULT_BOLD
                                            ds.isUnderlineText = false
                                        }
                                    }, start, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }.invoke()
                    } else {
                        {
                            ContextUtils.getString(R.string.disable_chat_by_npc_invalid)
                        }.invoke()
                    }
                    noticeWarning.text = aimCharSequence
                }
            }

        }
    }

    /**
     * A non-blank refresh mark id is put into the input and the keyboard is shown; the item's
     * message goes to the view model in either case.
     */
    override fun onItemClick(item: NpcInvalidAsideItem) {
        val fragment = fragment ?: return
        val refreshMarkId = fragment.viewModel.getRefreshMarkId()
        var initialLaunchNavigationPath =
            if (refreshMarkId.isNotEmpty() && refreshMarkId.isNotBlank()) refreshMarkId else null
        if (initialLaunchNavigationPath != null) {
            fragment.viewBinding.bottomBarWithSendMessage.editText.setText(initialLaunchNavigationPath)
            fragment.viewBinding.bottomBarWithSendMessage.editText.showSoftInput()
        }
        fragment.viewModel.refreshNpcInvalidMessageToEase(
            item.message
        )
    }

    /**
     * Opening the list hides the keyboard and closes the function panel.
     */
    override fun onItemListStart() {
        val fragment = fragment ?: return
        fragment.viewBinding.bottomBarWithSendMessage.editText.hideSoftInput()
        fragment.viewModel.showConversationMoreFunctionPanel().value = false
    }

    /**
     * Every tap is logged, then the panel is toggled; null counts as closed, so the first tap
     * opens it.
     */
    override fun onItemListEnd() {
        val fragment = fragment ?: return
        AnalyticsEvent(
            "talk_additional_features_click", mapOf(
                Pair("type", "element_click"),
                Pair("event_page", "home_page"),
                Pair("tab", "home_chat")
            )
        ).send()
        val newValue = !(fragment.viewModel.showConversationMoreFunctionPanel().value ?: false)
        fragment.viewModel.showConversationMoreFunctionPanel().value = newValue
    }

    /**
     * Impressions are tracked only while the list is visible.
     */
    override fun setItemListVisible(visible: Boolean) {
        if (visible) {
            impressionManager.resumeImpressions()
        } else {
            impressionManager.pauseImpressions()
        }
    }

    override fun onItemListRefresh() {
        val fragment = fragment ?: return
        // The dialog flag is set before the dialog opens; the first callback clears it only when
        // the returned input is empty.
        fragment.viewModel.showUserAnswerLongInputDialog().value = true
        val aim: Function0<Unit> = {
            if (fragment.isSafeForUI()) {
                // The dialog starts with the current realInput. Its first callback copies edits
                // back into the bar, and its second sends only while sendEnabled is true.
                ConversationLongInputDialogFragment.newInstance(
                    this.fragment!!.childFragmentManager,
                    fragment.viewBinding.bottomBarWithSendMessage.editText.realInput,
                    { input ->
                        if (fragment.isSafeForUI()) {
                            if (input.isEmpty()) {
                                fragment.viewModel.showUserAnswerLongInputDialog().value = false
                            }
                            fragment.viewBinding.bottomBarWithSendMessage.editText.setCollapsibleText(input)
                        }
                    },
                    { input ->
                        if (fragment.isSafeForUI() && fragment.viewModel.sendEnabled.value == true) {
                            fragment.viewBinding.bottomBarWithSendMessage.editText.setCollapsibleText(input)
                            val viewModel = fragment.viewModel
                            viewModel.showUserAnswerLongInputDialog().value = false
                            with(viewModel) { sendMessage(input, fragment.viewBinding.bottomBarWithSendMessage.editText) }
                        }
                    }
                )
            }
        }
        // When isWindowReady is true, the keyboard is hidden and focus cleared first, and the
        // dialog opens 100 ms later through the root view; otherwise it opens at once.
        if (fragment.isWindowReady()) {
            fragment.viewBinding.bottomBarWithSendMessage.editText.hideSoftInput()
            fragment.viewBinding.bottomBarWithSendMessage.editText.clearFocus()
            fragment.viewBinding.root.postDelayed({
                aim()
            }, 100)
        } else {
            aim()
        }
    }

    /**
     * The shared baseline for resetScroll and both branches of scrollToInput.
     */
    override fun getItemHeight(): Float {
        return bottomOffset.toFloat()
    }
}

/** Why the chat page scrolls the list above the bottom bar: the keyboard or the function panel opened. */
private enum class ScrollCause { KEYBOARD, FUNCTION_PANEL }
