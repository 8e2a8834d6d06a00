package com.garsaren.glow.common.ui.maxheight

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout whose height never exceeds a peak height once one is set; below the peak it
 * wraps or fills as its layout params say.
 */
class MaxHeightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var mPeakHeight = 0

    /**
     * The current cap in pixels, 0 while none is set.
     */
    val peakHeight: Int
        get() = mPeakHeight

    /**
     * Caps the height at [peakHeight] pixels. Zero or negative values are ignored, as in
     * MaxHeightScrollView, so a cap once set can only be replaced, not removed.
     */
    fun setPeakHeight(peakHeight: Int) {
        if (peakHeight > 0 && peakHeight != mPeakHeight) {
            mPeakHeight = peakHeight
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mPeakHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // The parent's own limit still applies when it is smaller than the peak.
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        val size = MeasureSpec.getSize(heightMeasureSpec)
        val capped = when (mode) {
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(mPeakHeight, MeasureSpec.AT_MOST)
            MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(minOf(size, mPeakHeight), MeasureSpec.EXACTLY)
            else -> MeasureSpec.makeMeasureSpec(minOf(size, mPeakHeight), MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, capped)
    }
}
