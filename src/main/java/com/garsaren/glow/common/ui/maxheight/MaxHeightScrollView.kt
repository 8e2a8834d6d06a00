/*
 * ScrollView with an optional maximum height. setPeakHeight stores a positive limit and requests
 * layout, and onMeasure then measures the content against that limit.
 */
package com.garsaren.glow.common.ui.maxheight

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr) {

    fun setPeakHeight(peakHeight: Int) {
        // Zero or negative values are ignored, so this method cannot clear a limit once one is
        // set.
        if (peakHeight > 0) {
            mPeakHeight = peakHeight
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Cap the height at the peak height once one has been set
        val realMeasureSpec = if (mPeakHeight > 0) {
            // The parent's height spec is discarded. For example, a peak of 300 under an EXACTLY
            // 500 spec measures at most 300.
            MeasureSpec.makeMeasureSpec(mPeakHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, realMeasureSpec)
    }

    /**
     * Zero means no limit has been set.
     */
    private var mPeakHeight = 0
}
