// Stand-in for the SwipeRevealLayout library's view (com.chauthai.swipereveallayout.SwipeRevealLayout),
// which is not served. A small working replacement of the members the app calls: a row with two
// children, the first (the secondary view, e.g. a delete button) lying behind at the right edge and
// the second (the main view) on top. Dragging the main view to the left reveals the secondary one;
// on release it settles open or closed (by the fling or by whether it is past half way), and the
// swipe listener hears onOpened / onClosed once settled. open() and close() do the same from code.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.max

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Hears the row settle open or closed.
     */
    interface SwipeListener {
        /** The row settled closed. */
        fun onClosed(view: SwipeRevealLayout?)

        /** The row settled open, its secondary view fully shown. */
        fun onOpened(view: SwipeRevealLayout?)
    }

    /**
     * A [SwipeListener] whose methods do nothing, to override only those needed.
     */
    abstract class SimpleSwipeListener : SwipeListener {
        override fun onClosed(view: SwipeRevealLayout?) = Unit

        override fun onOpened(view: SwipeRevealLayout?) = Unit
    }

    private var listener: SwipeListener? = null

    /** The state the row is in or settling to. */
    private var opened = false

    /** The state last reported to [listener]. */
    private var reportedOpen = false

    /** How far the main view is moved left of its closed place (0 to minus the secondary width). */
    private var offset = 0

    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    private val mainView: View? get() = if (childCount >= 2) getChildAt(1) else getChildAt(0)
    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null
    private val revealWidth: Int get() = secondaryView?.measuredWidth ?: 0
    private val closedLeft: Int get() = paddingLeft

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === mainView && revealWidth > 0

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(closedLeft - revealWidth, closedLeft)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            offset = left - closedLeft
            ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayout)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            opened = when {
                xvel < -minFlingVelocity -> true
                xvel > minFlingVelocity -> false
                else -> offset < -revealWidth / 2
            }
            val target = if (opened) closedLeft - revealWidth else closedLeft
            if (dragHelper.settleCapturedViewAt(target, releasedChild.top)) {
                ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayout)
            }
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_IDLE) reportIfSettled()
        }
    })

    /**
     * Sets who hears the row open and close; null for nobody.
     */
    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    /**
     * Opens the row, sliding when [animation] is true and the row is laid out, else at once.
     */
    fun open(animation: Boolean) {
        moveTo(true, animation)
    }

    /**
     * Closes the row, sliding when [animation] is true and the row is laid out, else at once.
     */
    fun close(animation: Boolean) {
        moveTo(false, animation)
    }

    private fun moveTo(open: Boolean, animation: Boolean) {
        opened = open
        val main = mainView ?: return
        val targetOffset = if (open) -revealWidth else 0
        if (animation && ViewCompat.isLaidOut(this) && revealWidth > 0) {
            if (dragHelper.smoothSlideViewTo(main, closedLeft + targetOffset, main.top)) {
                ViewCompat.postInvalidateOnAnimation(this)
            } else {
                reportIfSettled()
            }
        } else {
            dragHelper.abort()
            main.offsetLeftAndRight(closedLeft + targetOffset - main.left)
            offset = targetOffset
            reportIfSettled()
            requestLayout()
        }
    }

    private fun reportIfSettled() {
        val settledOpen = when {
            revealWidth > 0 && offset <= -revealWidth -> true
            offset >= 0 -> false
            else -> return
        }
        opened = settledOpen
        if (settledOpen != reportedOpen) {
            reportedOpen = settledOpen
            if (settledOpen) listener?.onOpened(this) else listener?.onClosed(this)
        }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val main = mainView
        if (main == null) {
            setMeasuredDimension(resolveSize(paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(paddingTop + paddingBottom, heightMeasureSpec))
            return
        }
        measureChild(main, widthMeasureSpec, heightMeasureSpec)
        val width = resolveSize(main.measuredWidth + paddingLeft + paddingRight, widthMeasureSpec)
        val height = resolveSize(main.measuredHeight + paddingTop + paddingBottom, heightMeasureSpec)
        val innerWidth = max(0, width - paddingLeft - paddingRight)
        val innerHeight = max(0, height - paddingTop - paddingBottom)
        if (main.measuredWidth != innerWidth || main.measuredHeight != innerHeight) {
            main.measure(
                MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
            )
        }
        secondaryView?.let { secondary ->
            val lp = secondary.layoutParams
            secondary.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST), 0, lp.width),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val main = mainView ?: return
        val top = paddingTop
        secondaryView?.let {
            val right = r - l - paddingRight
            it.layout(right - it.measuredWidth, top, right, top + it.measuredHeight)
        }
        if (dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) {
            offset = if (opened) -revealWidth else 0
        } else {
            offset = offset.coerceIn(-revealWidth, 0)
        }
        val left = closedLeft + offset
        main.layout(left, top, left + main.measuredWidth, top + main.measuredHeight)
        if (dragHelper.viewDragState == ViewDragHelper.STATE_IDLE) reportIfSettled()
    }
}
