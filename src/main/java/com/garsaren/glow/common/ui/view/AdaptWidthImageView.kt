package com.garsaren.glow.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class AdaptWidthImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var scale = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawable = this.drawable ?: return
        val intrinsicHeight = drawable.intrinsicWidth // 未缩放的实际宽度
        val finalHeight = drawable.intrinsicHeight // 未缩放的实际高度
        // Scale that fits the drawable's intrinsic width (held in intrinsicHeight) to the measured
        // width, e.g. 1080 / 540 = 2.0.
        val newScale = measuredWidth.toFloat() / intrinsicHeight
        if (newScale != scale) {
            scale = newScale
            scaleType = ImageView.ScaleType.MATRIX
            imageMatrix = imageMatrix.apply {
                reset()
                setScale(newScale, newScale)
            }
        }

        val zoomOutHeight = finalHeight * newScale
        // The height only grows to fit the scaled drawable, e.g. 300 × 2.0 = 600. A taller
        // measured height is kept.
        if (measuredHeight < zoomOutHeight) {
            setMeasuredDimension(measuredWidth, zoomOutHeight.toInt())
        }
    }
}
