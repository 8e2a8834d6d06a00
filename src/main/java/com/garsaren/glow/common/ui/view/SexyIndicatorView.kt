/*
 * Draws a row of equal circles centred in the view, filling the one at selectedIndex with
 * selectedColor and the rest with defaultColor. Size, spacing, count and colours are read from
 * attributes in init. After that, setDotCount changes size and drawing, while setSelectedIndex
 * changes only drawing.
 */
package com.garsaren.glow.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.garsaren.glow.common.util.R

class SexyIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrStyle: Int = 0
) : View(context, attrs, defAttrStyle) {

    /**
     * The Paint is created on first use, in the first onDraw.
     */
    private val paintLazy = lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    private val paint by paintLazy
    private val dotSize: Int
    private val dotSpacing: Int
    private var dotCount: Int
    private val defaultColor: Int
    private val selectedColor: Int
    private val dotRadius: Float
    /**
     * Not range-checked: with an index outside 0 until dotCount, every dot takes defaultColor.
     */
    private var selectedIndex: Int = 0 // 0-based index


    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SexyIndicatorView)
        dotSize = ta.getDimensionPixelOffset(R.styleable.SexyIndicatorView_dotSize, 0)
        dotSpacing = ta.getDimensionPixelOffset(R.styleable.SexyIndicatorView_dotSpacing, 0)
        dotCount = ta.getInt(R.styleable.SexyIndicatorView_dotCount, 0)
        defaultColor = ta.getColor(R.styleable.SexyIndicatorView_defaultColor, 0)
        selectedColor = ta.getColor(R.styleable.SexyIndicatorView_selectedColor, 0)
        dotRadius = dotSize * 0.5f
        ta.recycle()
    }

    /**
     * The count changes the measured width, so this requests a layout as well as a redraw.
     */
    fun setDotCount(dotCount: Int) {
        if (this.dotCount != dotCount) {
            this.dotCount = dotCount
            requestLayout() // remeasure
            invalidate()
        }
    }


    /**
     * The selection does not change the size, so only a redraw is requested.
     */
    fun setSelectedIndex(position: Int) {
        if (this.selectedIndex != position) {
            this.selectedIndex = position
            invalidate()
        }
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()

        canvas?.apply {
            // Example: width 100, three dots of size 10 and spacing 6. The row is 30+12=42 wide,
            // so the first centre is (100-42)/2+5=34 and the next ones are 50 and 66.
            val xOffset =
                (width - dotCount * dotSize - (dotCount - 1) * dotSpacing) * 0.5f + dotRadius
            // Integer division, so with an odd height the centre sits half a pixel above the true
            // middle.
            val yOffset = height / 2
            for (i in 0 until dotCount) {
                paint.color = if (i == selectedIndex) selectedColor else defaultColor
                val xV = xOffset + i * (dotSize + dotSpacing)
                drawCircle(xV, yOffset.toFloat(), dotRadius, paint)
            }
        }
        canvas?.restore()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When dotCount is 0, this expression equals -dotSpacing, and coerceAtLeast turns it into
        // 0.
        val desiredWidth = if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            (dotCount * dotSize + (dotCount - 1) * dotSpacing).coerceAtLeast(0)
        } else {
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        }

        val desiredHeight = if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            dotSize
        } else {
            View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        }

        setMeasuredDimension(desiredWidth, desiredHeight)
    }

}
