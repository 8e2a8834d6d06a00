/*
 * A ViewPager that reports drags pushing past its first or last page. onInterceptTouchEvent saves
 * the x of each ACTION_DOWN, and onTouchEvent measures every later ACTION_MOVE against it, calling
 * slideCallback at an edge page while paging itself stays with ViewPager.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.wall.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import unnamed.AppLogger

class SlideViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var startX = 0f

    /**
     * A pixel distance, compared against the raw difference of MotionEvent x values.
     */
    var threshold = 100

    var slideCallback: SlideCallback? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            startX = ev.x
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_MOVE) {
            AppLogger.log("jdoe") { "onTouchEvent startX: $startX, ev.x: ${event.x}" }
            // For example, with startX at 500 and a move to 380 on the last page, 120 > 100 calls
            // onReachEnd, and it is called again on each further move event. With an empty adapter
            // the last index is -1, so this branch is never taken.
            if (startX - event.x > threshold && currentItem == (adapter?.count ?: 0) - 1) {
                slideCallback?.onReachEnd()
                return super.onTouchEvent(event)
            }
            if (event.x - startX > threshold && currentItem == 0) {
                slideCallback?.onReachStart()
            }
        }
        return super.onTouchEvent(event)
    }

    interface SlideCallback {

        // Swiped further left while on the last page
        fun onReachEnd()

        // Swiped further right while on the first page
        fun onReachStart()
    }

}
