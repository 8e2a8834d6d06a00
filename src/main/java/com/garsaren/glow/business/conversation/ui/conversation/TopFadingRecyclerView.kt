/*
 * A RecyclerView that fades only its top edge, over 14dp, and shows no overscroll effect.
 */
package com.garsaren.glow.business.conversation.ui.conversation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import unnamed.intDpToPx

class TopFadingRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so this setup runs however the view is built.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        overScrollMode = OVER_SCROLL_NEVER
        setVerticalFadingEdgeEnabled(true)
        setFadingEdgeLength(intDpToPx(14))
    }

    /**
     * Zero strength keeps the bottom edge from fading, while the top keeps its normal fade.
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return 0F
    }
}
