package com.garsaren.glow.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws [setText]'s text as a faint watermark, repeated in rotated rows over the whole view.
 * Draws nothing while the text is null or empty. It never takes touches, so it can lie over
 * other content.
 */
class WaterMarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var text: String = ""

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(20, 128, 128, 128)
        textSize = 14f * resources.displayMetrics.scaledDensity
    }

    init {
        isClickable = false
        isFocusable = false
    }

    /** Sets the watermark text (null clears it) and redraws. */
    fun setText(text: CharSequence?) {
        val newText = text?.toString().orEmpty()
        if (newText == this.text) return
        this.text = newText
        invalidate()
    }

    /** The current watermark text, empty when none. */
    fun getText(): String = text

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isEmpty() || width == 0 || height == 0) return
        val stepX = paint.measureText(text) + 80f * resources.displayMetrics.density
        val stepY = 100f * resources.displayMetrics.density
        canvas.save()
        canvas.rotate(-20f, width / 2f, height / 2f)
        // The rotated grid is drawn larger than the view so the corners stay covered.
        var y = -height.toFloat()
        var row = 0
        while (y < height * 2f) {
            var x = -width.toFloat() + if (row % 2 == 0) 0f else stepX / 2
            while (x < width * 2f) {
                canvas.drawText(text, x, y, paint)
                x += stepX
            }
            y += stepY
            row++
        }
        canvas.restore()
    }
}
