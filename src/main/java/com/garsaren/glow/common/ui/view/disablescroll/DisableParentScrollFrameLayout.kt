/*
 * Keeps a gesture inside this FrameLayout: it stops ancestors from intercepting and claims every
 * event that reaches its own onTouchEvent.
 */
package com.garsaren.glow.common.ui.view.disablescroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class DisableParentScrollFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        this.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        // Returns true whatever super decided, so events that no child takes end here instead of
        // going back up to the parent.
        return true
    }
}
