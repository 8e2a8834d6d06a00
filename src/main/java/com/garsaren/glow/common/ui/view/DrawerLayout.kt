package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.view.GravityCompat
import kotlin.math.abs
import androidx.drawerlayout.widget.DrawerLayout as AndroidxDrawerLayout

/**
 * A drawer layout whose drawer can also be opened by a horizontal swipe anywhere on the content,
 * not only from the screen edge. Before a swipe does anything, [contentSlideCallback] is asked
 * whether it may: when it answers false the whole gesture is left to the content's views.
 */
class DrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AndroidxDrawerLayout(context, attrs, defStyleAttr) {

    /**
     * Decides, once per gesture, whether a horizontal swipe may move the drawer. [isFingerLeft]
     * is true when the finger moves from right to left.
     */
    fun interface ContentSlideCallback {
        fun onContentSlide(eventX: Float, eventY: Float, isFingerLeft: Boolean): Boolean
    }

    /** Listener of the drawer's motion and state, as the androidx drawer reports them. */
    interface DrawerListener : AndroidxDrawerLayout.DrawerListener

    /** Asked before a content swipe moves the drawer; null lets every swipe through. */
    var contentSlideCallback: ContentSlideCallback? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var gestureDecided = false
    private var gestureBlocked = false

    /** Closes the drawer if it is open, with the usual animation. */
    fun closeDrawer() {
        closeDrawers()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                gestureDecided = false
                gestureBlocked = false
            }

            MotionEvent.ACTION_MOVE -> if (!gestureDecided) {
                val dx = ev.x - downX
                val dy = ev.y - downY
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    gestureDecided = true
                    val isFingerLeft = dx < 0
                    val allowed = contentSlideCallback?.onContentSlide(ev.x, ev.y, isFingerLeft) ?: true
                    if (!allowed) {
                        gestureBlocked = true
                    } else if (isFingerLeft && !isDrawerOpen(GravityCompat.END)) {
                        // A right-to-left swipe on the content opens the end drawer.
                        openDrawer(GravityCompat.END)
                        return true
                    }
                }
            }
        }
        // A refused swipe stays with the content for the rest of the gesture.
        if (gestureBlocked) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (gestureBlocked && ev.actionMasked != MotionEvent.ACTION_DOWN) {
            return false
        }
        return super.onTouchEvent(ev)
    }
}
