/*
 * Square view with a fixed size that shows the given resource as its background.
 */
package com.garsaren.glow.common.ui.view.message

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import unnamed.DisplayUtils

@SuppressLint("ViewConstructor")
class HandleView @JvmOverloads constructor(
    context: Context,
    cursorResId: Int,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 40 dp converted to pixels, used for both width and height.
     */
    val size = DisplayUtils.intDpToPx(40)

    init {
        setBackgroundResource(cursorResId)
        // Layout params are set at construction so the view already has its square size when it is
        // added to a parent.
        layoutParams = ViewGroup.LayoutParams(size, size)
    }
}
