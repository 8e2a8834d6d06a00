/*
 * A message bubble container that, on long press, shows a popup row of feedback actions above
 * itself and two draggable popup handles for picking a character range in its visible
 * MessageTextView. The long click selects the whole text, shows the action row and places both
 * handles. Dragging a handle moves it and updates startIndex or endIndex, which the copy action
 * later reads. Once the row has faded in, a pre-draw listener dismisses every popup if the
 * layout's screen rect no longer equals anchorRect. Night mode is forwarded to a NightModeHelper.
 */
package com.garsaren.glow.common.ui.view.message

import android.content.Context
import android.graphics.Rect
import android.transition.Fade
import android.transition.Transition
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.PopupWindow
import androidx.core.view.children
import androidx.lifecycle.LiveData
import com.garsaren.glow.common.ui.roundcorner.RoundCornerConstraintLayout
import com.garsaren.glow.common.util.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import unnamed.AnalyticsEvent
import unnamed.AppHolder
import unnamed.FeedbackAlignment
import unnamed.BubbleLogger
import unnamed.ConfigSingleton
import unnamed.FeedbackNormalItem
import unnamed.NpcChatState
import unnamed.Logger
import unnamed.NightModeAware
import unnamed.NightModeHelper
import unnamed.SharedFlagHolder
import unnamed.FeedbackTraceItem
import unnamed.dp
import unnamed.copyToClipboard
import unnamed.MessageBubbleUtils.createFeedbackItemView
import unnamed.MessageBubbleUtils.createRowLayout
import unnamed.getDrawable
import unnamed.MessageBubbleUtils.getPaddingSmall
import unnamed.MessageBubbleUtils.getScreenRect
import unnamed.MessageBubbleUtils.getScreenRectF
import unnamed.intDpToPx
import unnamed.intersectBound
import unnamed.resString
import unnamed.toastResource

class MessageBubbleLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RoundCornerConstraintLayout(context, attrs, defStyle), NightModeAware<View> {

    /**
     * Holds the night-mode state and its LiveData; the NightModeAware members at the end only
     * forward to it.
     */
    private val nightModeDelegate = NightModeHelper<View>()

    /**
     * showFeedbackBubble reads this for BubbleLogger.start, so setUniqueKey must run before a long
     * press reaches that call, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var uniqueKey: String

    /**
     * Built on first use; each handle's touch interceptor reads the other handle's contentView,
     * which forces that one to be built as well.
     */
    private val leftHandle: PopupWindow by lazy { buildHandle(true) }
    /**
     * Subtracted from the handle's y position when it is shown or dragged, so the handle sits this
     * far above the character's top; the right handle uses its own amount.
     */
    private val leftHandleOffset = 10F.dp()
    private val rightHandle: PopupWindow by lazy { buildHandle(false) }
    private val rightHandleOffset = 8F.dp()
    /**
     * This layout's screen rect, captured right after the feedback row is shown; preDrawListener
     * compares the current rect against it.
     */
    private var anchorRect: Rect = Rect()
    /**
     * Selection range in character indices of messageTv; the drag clamps keep startIndex below
     * endIndex, and the copy action uses subSequence(startIndex, endIndex).
     */
    private var startIndex = 0
    private var endIndex = 0
    /**
     * Assigned only when the row's enter fade ends, and cleared when the exit fade ends or the
     * layout moves.
     */
    private var feedbackBubble: PopupWindow? = null
    private var feedbackItemProvider: NpcChatState? = null

    /**
     * Runs before every draw while registered, and returning true lets each draw proceed; once the
     * layout's screen rect differs from the recorded one, it closes the row and both handles and
     * unregisters itself.
     */
    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (getScreenRect(this@MessageBubbleLayout) != anchorRect) {
                feedbackBubble?.dismiss()
                leftHandle.dismiss()
                rightHandle.dismiss()
                feedbackBubble = null
                viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    /**
     * Wraps a square HandleView in a popup; the view's own touch listener drives dragging, while
     * the interceptor only decides on dismissal for outside touches.
     */
    private fun buildHandle(isLeft: Boolean): PopupWindow {
        val resId = if (isLeft) R.drawable.common_left_handle else R.drawable.common_right_handle
        val view = HandleView(context, resId).apply {
            setOnTouchListener(createTouchListener(isLeft))
        }
        return PopupWindow(
            view, view.size, view.size
        ).apply {
            setBackgroundDrawable(getDrawable(R.drawable.common_empty_drawable))
            isTouchable = true
            isOutsideTouchable = true
            setTouchInterceptor(object : OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // 点击外部时，若触点落在另一个 handle 上，则不关闭当前 handle
                    val rect = if (isLeft) {
                        getScreenRectF(rightHandle.contentView)
                    } else {
                        getScreenRectF(leftHandle.contentView)
                    }

                    // Tests the outside touch's raw screen coordinates against the other handle's
                    // rect; for example, tapping the right handle while the left one is open gives
                    // inRect true, so the left handle stays up.
                    val inRectX = event!!.rawX in rect.left..rect.right
                    val inRectY = event.rawY in rect.top..rect.bottom
                    val inRect = inRectX && inRectY
                    // Only ACTION_OUTSIDE is consumed here; returning false for other events lets
                    // the popup pass them on to the HandleView.
                    return if (event.action == MotionEvent.ACTION_OUTSIDE) {
                        if (!inRect) dismiss()
                        true
                    } else {
                        false
                    }
                }
            })

            // 恢复 message tv 的选取状态
            setOnDismissListener {
                val tv = messageTv
                tv ?: return@setOnDismissListener
                // After 100 ms the range is reset to the whole text, with the first
                // updateSelection flag false; both handles carry this listener, so dismissing both
                // posts two resets.
                tv.postDelayed({
                    startIndex = 0
                    endIndex = tv.getLastCharacterIndex()
                    tv.updateSelection(false, startIndex, endIndex)
                }, 100L)
            }
        }
    }

    /**
     * Maps the finger's raw position to a character offset in messageTv, clamps it so the handles
     * cannot cross, moves the popup to that character and updates the selection.
     */
    private fun createTouchListener(isLeft: Boolean): OnTouchListener {
        return OnTouchListener { _, event ->
            event ?: return@OnTouchListener false
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val tv = messageTv ?: return@OnTouchListener true
                    val handle = if (isLeft) leftHandle else rightHandle
                    val handleOffset = if (isLeft) leftHandleOffset else rightHandleOffset
                    val tvRectF = getScreenRectF(tv)
                    // Converts to view-local coordinates, floored at 0 and capped at the view's
                    // screen right or bottom edge; for example, with the view's left at 100 and
                    // rawX at 80, x becomes 0.
                    val x = min(tvRectF.right, max(0F, event.rawX - tvRectF.left))
                    val y = min(tvRectF.bottom, max(0F, event.rawY - tvRectF.top))
                    var characterIndex = tv.getOffsetForPosition(x, y)
                        .coerceAtLeast(0)
                        .coerceAtMost(tv.getLastCharacterIndex())
                    Logger.e("MessageBubbleLayout") { "characterIndex = $characterIndex" }
                    // At least one character stays selected: the left index is at most endIndex -
                    // 1, and the right one at least startIndex + 1. For example, with startIndex 3
                    // and the right handle dragged onto character 1, endIndex becomes 4.
                    characterIndex = if (isLeft) {
                        characterIndex.coerceAtMost(endIndex - 1).coerceAtLeast(0)
                    } else {
                        characterIndex.coerceAtLeast(startIndex + 1)
                            .coerceAtMost(tv.getLastCharacterIndex())
                    }
                    val rect = tv.getCharacterRect(characterIndex)
                    // The handle is centered on the character's left edge; -1 for width and height
                    // keeps the popup's current size.
                    handle.update(
                        (tvRectF.left + rect.left - handle.width * 0.5F).toInt(),
                        (tvRectF.top + rect.top - handleOffset).toInt(),
                        -1,
                        -1
                    )
                    if (isLeft) startIndex = characterIndex else endIndex = characterIndex
                    tv.updateSelection(true, startIndex, endIndex)
                }
                else -> Unit
            }
            // Every event is consumed, so the handle keeps receiving the whole gesture, including
            // the MOVE events.
            true
        }
    }

    /**
     * Wires the night-mode helper to this layout's attrs; the long click is consumed because it
     * returns true.
     */
    init {
        this.init(this, context, attrs)
        setOnLongClickListener {
            handleLongClick()
            true
        }
    }

    private fun handleLongClick() {
        Logger.e("MessageBubbleLayout") { "handleLongClicked" }
        // Does nothing unless a provider is set and reports itself active.
        if (feedbackItemProvider?.isActive() != true) return
        // The row is shown before messageTv is checked, so a bubble without a visible
        // MessageTextView still gets the row but no handles.
        showFeedbackBubble(false)
        val tv = messageTv
        tv ?: return
        startIndex = 0
        endIndex = tv.getLastCharacterIndex()
        tv.updateSelection(true, 0, tv.getLastCharacterIndex())
        showLeftHandle(tv)
        showRightHandle(tv)
    }

    /**
     * Only the exception message is sent, so an exception with a null message is not reported.
     */
    private fun reportError(throwable: Exception) {
        throwable.message?.let {
            AnalyticsEvent("message_bubble_error", mapOf("exception" to it)).send()
        }
    }

    /**
     * Builds a row of item views from the provider's non-debug members and wraps it in a fading
     * popup sized to the row. It shows the popup above this layout, on the side set by the chat
     * alignment. isAuto reaches onExpandChanged only after a successful show.
     */
    private fun showFeedbackBubble(isAuto: Boolean) {
        Logger.e("BubbleLayoutShow") { "showFeedbackBubble, feedbackItemProvider = $feedbackItemProvider" }
        val provider =
            feedbackItemProvider ?: return
        // Matched by BubbleLogger.end in the window's dismiss listener, in the no-token return and
        // in the failure branch below.
        BubbleLogger.start(uniqueKey)
        val layout = createRowLayout(context)
        provider.getMembers().filter {
            it.onlyDebug.not()
        }.forEachIndexed { index, item ->
            // 气泡内的实际图标
            val view = createFeedbackItemView(context, item, isNightMode, index)
            view.setOnClickListener {
                feedbackBubble?.dismiss()
                // The first two items are compared by equality with single objects, while
                // FeedbackNormalItem and FeedbackTraceItem are matched by type.
                if (item == SharedFlagHolder) {
                    provider.getSettings().onItemClick(SharedFlagHolder)
                } else if (item == ConfigSingleton) {
                    provider.getSettings().onItemClick(ConfigSingleton)
                } else if (item is FeedbackNormalItem) {// 气泡中拷贝逻辑
                    // The settings callback receives the whole text, while the clipboard below
                    // gets only the selected range.
                    provider.getSettings().onItemClick(FeedbackNormalItem(messageTv?.text?.toString().orEmpty()))
                    // 复制当前选中的文本，选区越界时复制全文
                    messageTv?.let { tv ->
                        tv.text?.takeIf { it.isNotEmpty() }?.let { text ->
                            val selectedText = try {
                                text.subSequence(startIndex, endIndex).toString()
                            } catch (e: Exception) {
                                text.subSequence(0, text.length).toString()
                            }
                            copyToClipboard(AppHolder.instance.context, selectedText)
                            toastResource(R.string.already_copy_to_clipboard)
                        }
                    }
                } else if (item is FeedbackTraceItem) {
                    // An empty trace id shows a different toast and copies nothing.
                    item.traceId.takeIf { it.isNotEmpty() }?.let {
                        copyToClipboard(AppHolder.instance.context, it)
                        toastResource(R.string.already_copy_to_clipboard)
                    } ?: run {
                        toastResource(R.string.debug_none_trace_id)
                    }
                }
            }
            layout.addView(view)
        }
        // Measured without constraints, so the popup can take the row's natural width and height
        // before it is shown.
        layout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val window = PopupWindow(layout, layout.measuredWidth, layout.measuredHeight).apply {
            tag = "feedbackBubble"
            setBackgroundDrawable(
                getDrawable(
                    if (isNightMode) R.drawable.common_feedback_bubble_bg_night
                    else R.drawable.common_feedback_bubble_bg
                )
            )
            isTouchable = true
            isOutsideTouchable = true
            elevation = getPaddingSmall().toFloat()
            // The bubble reference and the layout watcher are set only after the fade-in finishes.
            enterTransition = Fade().addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition?) = Unit
                override fun onTransitionEnd(transition: Transition?) {
                    feedbackBubble = this@apply
                    viewTreeObserver.addOnPreDrawListener(preDrawListener)
                }

                override fun onTransitionCancel(transition: Transition?) = Unit
                override fun onTransitionPause(transition: Transition?) = Unit
                override fun onTransitionResume(transition: Transition?) = Unit
            })
            exitTransition = Fade().addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition?) = Unit
                override fun onTransitionEnd(transition: Transition?) {
                    feedbackBubble = null
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }

                override fun onTransitionCancel(transition: Transition?) = Unit
                override fun onTransitionPause(transition: Transition?) = Unit
                override fun onTransitionResume(transition: Transition?) = Unit
            })
            setOnDismissListener {
                BubbleLogger.end()
            }
        }

        // Example: with ALIGN_START, a layout rect with left 40 and top 500, and a row height of
        // 120, the popup goes to x 40 and y 500 - 120 - intDpToPx(2). END instead lines up the
        // row's right edge with the layout's right edge.
        val rect = getScreenRect(this)
        val isStart = provider.getChatInfo() == FeedbackAlignment.ALIGN_START
        val location = if (isStart) Gravity.START else Gravity.END
        val (offsetX, offsetY) = if (isStart) {
            rect.left to (rect.top - layout.measuredHeight - intDpToPx(2))
        } else {
            (rect.right - layout.measuredWidth) to (rect.top - layout.measuredHeight - intDpToPx(2))
        }
        try {
            // With no window token the layout is not attached, so logging is ended and nothing is
            // shown.
            if (windowToken == null) {
                BubbleLogger.end()
                return
            }

            // 两者按位与结果为 0，偏移量按屏幕绝对坐标计算
            window.showAtLocation(this, Gravity.TOP and location, offsetX, offsetY)
            // Recorded only after a successful show, so the pre-draw check compares against the
            // position at that moment.
            anchorRect.set(rect)
            provider.getSettings().onExpandChanged(isAuto)
        } catch (e: Exception) {
            BubbleLogger.end()
            reportError(e)
        }
    }

    /**
     * Centers the left handle on the text view's left edge, lifted by leftHandleOffset; it shows
     * nothing while the layout is detached.
     */
    private fun showLeftHandle(textView: MessageTextView) {
        val tvRectF = getScreenRectF(textView)
        val offsetX = tvRectF.left - leftHandle.width * 0.5F
        val offsetY = tvRectF.top - leftHandleOffset
        try {
            if (windowToken != null) {
                leftHandle.showAtLocation(
                    this, Gravity.NO_GRAVITY, offsetX.roundToInt(), offsetY.roundToInt()
                )
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private fun showRightHandle(textView: MessageTextView) {
        Logger.e("MessageBubbleLayout") {
            "showRightHandle: text = ${textView.text}, count = ${textView.getLastCharacterIndex()}"
        }
        val tvRectF = getScreenRectF(textView)
        // x comes from the right edge of the character just before getLastCharacterIndex(); y from
        // the top of the last line. For example, 3 lines with lineHeight 40 put it 80 px below the
        // view's top, minus the offset.
        val offsetX = tvRectF.left + textView.getCharacterRect(
            textView.getLastCharacterIndex() - 1
        ).right - rightHandle.width * 0.5F
        val offsetY = tvRectF.top + (textView.getSafeLineCount() - 1) * textView.lineHeight - rightHandleOffset
        try {
            if (windowToken != null) {
                rightHandle.showAtLocation(
                    this, Gravity.NO_GRAVITY, offsetX.roundToInt(), offsetY.roundToInt()
                )
            }
        } catch (e: Exception) {
            reportError(e)
        }
    }

    /**
     * Recomputed on each access as the first visible MessageTextView among the direct children;
     * null when there is none.
     */
    private val messageTv: MessageTextView?
        get() = children.mapNotNull { it as? MessageTextView }.find {
            it.visibility == View.VISIBLE
        }

    /**
     * 检查 bubbleLayout 是否与底部任务卡存在重叠
     * 沿 parent ViewGroup 逐级向上查找底部任务卡，找到后判断其是否可见且与本布局相交
     */
    fun hasOverlappingQuestCard(): Boolean {
        // 检查 parent
        var parentViewGroup: ViewGroup? = this.parent as? ViewGroup
        // Only the direct children of each ancestor are searched. The nearest ancestor with a
        // tagged child ends the search even if that card is hidden, so a card higher up is never
        // checked.
        var questCardView: View? = null
        while (parentViewGroup != null) {
            questCardView = parentViewGroup.children.find {
                it.tag == resString(R.string.bottom_quest_card_tag)
            }
            if (questCardView != null) {
                break
            }
            parentViewGroup = parentViewGroup.parent as? ViewGroup
        }
        return questCardView != null
                && questCardView.visibility == View.VISIBLE
                && this@MessageBubbleLayout.intersectBound(questCardView)
    }

    fun setFeedbackItemProvider(provider: NpcChatState?) {
        feedbackItemProvider = provider
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // Pulses alpha between 1 and 0.6 every 1200 ms, reversing each time, until
            // setLoading(false) clears it.
            val anim = AlphaAnimation(1F, 0.6F).apply {
                duration = 1200
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
            }
            startAnimation(anim)
        } else {
            clearAnimation()
        }
    }

    fun setUniqueKey(key: String) {
        uniqueKey = key
    }

    override val nightModeLiveData: LiveData<Boolean>
        get() = nightModeDelegate.nightModeLiveData

    /**
     * Called from the init block with this layout as the view.
     */
    override fun init(view: View, context: Context, attrs: AttributeSet?) {
        nightModeDelegate.init(view, context, attrs)
    }

    override val isNightMode: Boolean get() = nightModeDelegate.isNightMode

    override fun setIsNightMode(isNight: Boolean) {
        nightModeDelegate.setIsNightMode(isNight)
    }
}
