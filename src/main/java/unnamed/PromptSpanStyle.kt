package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text as a small label: smaller text in [bottomContentTextColor] on a rounded
 * [bottomContentBgColor] background, with [bottomContentPadding] px on each side. Used to tag
 * parts of a prompt preview ("what I am called", "my gender", ...).
 */
class PromptSpanStyle(
    val bottomContentBgColor: Int,
    val bottomContentRadius: Int,
    val bottomContentPadding: Int,
    val bottomContentTextSize: Int,
    val bottomContentTextColor: Int,
) : ReplacementSpan() {
    private val rect = RectF()

    /** Width of the label: the text measured at the label size plus both paddings. */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val oldSize = paint.textSize
        paint.textSize = bottomContentTextSize.toFloat()
        val width = paint.measureText(text ?: "", start, end)
        paint.textSize = oldSize
        return (width + bottomContentPadding * 2).toInt()
    }

    /** Draws the background centred on the line, then the text centred in it; the paint is restored. */
    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldSize = paint.textSize
        val oldColor = paint.color
        paint.textSize = bottomContentTextSize.toFloat()
        val textWidth = paint.measureText(text ?: "", start, end)
        val metrics = paint.fontMetrics
        val textHeight = metrics.descent - metrics.ascent
        val centerY = (top + bottom) / 2f
        rect.set(
            x,
            centerY - textHeight / 2f - bottomContentPadding / 4f,
            x + textWidth + bottomContentPadding * 2,
            centerY + textHeight / 2f + bottomContentPadding / 4f
        )
        paint.color = bottomContentBgColor
        canvas.drawRoundRect(rect, bottomContentRadius.toFloat(), bottomContentRadius.toFloat(), paint)
        paint.color = bottomContentTextColor
        val baseline = centerY - (metrics.ascent + metrics.descent) / 2f
        canvas.drawText(text ?: "", start, end, x + bottomContentPadding, baseline, paint)
        paint.textSize = oldSize
        paint.color = oldColor
    }
}
