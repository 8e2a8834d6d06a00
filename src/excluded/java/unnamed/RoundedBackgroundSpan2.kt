/*
 * A text span that draws its text on a rounded, filled background, padded on each side. getSize
 * measures the text and stores the width, and draw later reads that width to size the background.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.style.ReplacementSpan

class RoundedBackgroundSpan2(val theme: Theme?) : ReplacementSpan() {
    val bounds = RectF()
    private val paint = Paint()
    val padding = intDpToPx(2)

    /**
     * Stays 0 until getSize runs, so a draw before any measure paints an empty rectangle.
     */
    var width = 0

    private fun applyTheme(paint: Paint) {
        theme?.applyTo(paint)
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val color = AppConfig3

        this.paint.color = color.backgroundColor()
        this.paint.style = Paint.Style.FILL
        this.paint.isAntiAlias = true
        // Applies the theme to the text paint parameter, which shadows the background paint field.
        applyTheme(paint)

        val metrics = paint.fontMetrics
        val baseline = y.toFloat()
        bounds.set(x, baseline + metrics.top, x + width, baseline + metrics.bottom)
        canvas.drawRoundRect(bounds, padding.toFloat(), padding.toFloat(), this.paint)
        paint.color = color.textColor()

        // Example: baseline 100, ascent -30, descent 10 gives a glyph midpoint of 90. With top 60
        // and bottom 110 the line centre is 85, so the text is drawn at 95 and the glyph sits
        // centred in the line.
        val textTop = (metrics.descent + baseline + baseline + metrics.ascent) / 2
        val textCenter = (bottom + top) / 2

        canvas.drawText(
            text.toString(), start, end, x + padding, baseline - (textTop - textCenter), paint
        )
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        applyTheme(paint)
        // Adds the padding once for each side. For example, 50 px of text with 4 px padding gives
        // 58.
        width = (paint.measureText(text, start, end) + 2 * padding).toInt()
        return width
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTheme(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTheme(paint)
    }
}
