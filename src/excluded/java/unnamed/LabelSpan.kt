/*
 * Styles a run of text as a label: the covered text is sized to 37 dp, and in the leading-margin
 * pass a rounded background spanning the canvas width is filled and the info string is drawn on
 * it. drawLeadingMargin paints the background before the text, so the label stays on top. The
 * paint, bounds and path are shared fields that are reset on each use.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.text.Layout
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.text.style.MetricAffectingSpan

class LabelSpan(val info: String, val theme: Theme) :
    MetricAffectingSpan(), LeadingMarginSpan {

    val bounds = RectF()
    val paint = Paint()
    /**
     * Color and size are computed once, on first draw, so a later dark-mode change does not reach
     * this instance.
     */
    private val textColorLazy = lazy(TextColorProvider)
    private val textSizeLazy = lazy(TextSizeProvider)
    private val path = Path()

    val baselineOffset = dpToPx(27f)
    val startOffset = dpToPx(10f)

    /**
     * 绘制文字
     */
    private fun drawText(c: Canvas, top: Int) {
        paint.style = Paint.Style.FILL
        paint.color = textColorValue
        paint.textSize = textSizeValue
        c.drawText(info, startOffset, top + baselineOffset, paint)
    }

    private val textColorValue get() = textColorLazy.value
    private val textSizeValue get() = textSizeLazy.value

    /**
     * 绘制背景
     */
    private fun drawBackground(c: Canvas, dir: Int, top: Int, bottom: Int, start: Int, text: CharSequence) {
        paint.style = Paint.Style.FILL
        paint.color = theme.colorFor(paint)
        val left: Int
        val right: Int
        // For a negative dir the fill runs from minus the canvas width to 0.
        if (dir > 0) {
            left = 0
            right = c.width
        } else {
            left = 0 - c.width
            right = 0
        }
        if (SpanRangeCheck.isValid(start, text, this)) {
            path.reset()
            // The indexed assignment calls RectF.set(left, top, right, bottom).
            bounds[left.toFloat(), top.toFloat(), right.toFloat()] = bottom.toFloat()
            path.addRoundRect(bounds, CornerRadii.radii(), Path.Direction.CW)
            c.drawPath(path, paint)
        }
    }



    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?,
    ) {
        drawBackground(c, dir, top, bottom, start, text)
        drawText(c, top)
    }

    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun updateDrawState(ds: TextPaint) {
        ds.textSize = dpToPx(37f)
    }

    override fun updateMeasureState(ds: TextPaint) {
        // Using the same size as the draw state keeps the measured and drawn text the same.
        ds.textSize = dpToPx(37f)
    }
}
