/*
 * Paints a background across the lines the span covers, reaching from x to the canvas edge, and
 * passes text paint to theme.b for both measuring and drawing. The leading margin and fill color
 * come from theme. bounds, path and paint are reused on every draw.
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

class RoundedBackgroundSpan(
    private val theme: Theme,
) : LeadingMarginSpan, MetricAffectingSpan() {
    private val bounds = RectF()
    private val path = Path()
    private val paint = Paint()

    private fun applyTheme(ds: TextPaint) {
        theme.b(ds)
    }

    override fun getLeadingMargin(first: Boolean) = theme.s()

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout,
    ) {
        val left: Int
        val right: Int
        paint.style = Paint.Style.FILL
        paint.color = theme.r(p)
        // For right-to-left text x is the right edge, so the box extends one canvas width
        // leftward; for example x=500 and width 1080 give left -580.
        if (dir > 0) {
            left = x
            right = c.width
        } else {
            right = x
            left = x - c.width
        }
        // Nothing is drawn when the start check holds; otherwise the end check picks a rounded
        // rather than a square box.
        if (!SpanRangeCheck.b(start, text, this))
            if (!SpanRangeCheck.a(end, text, this))
                c.drawRect(bounds.apply { set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()) }, paint)
            else
                c.drawPath(path.apply {
                    // The path is shared between draws, so the previous shape must be cleared
                    // first.
                    reset()
                    addRoundRect(
                        bounds.apply { set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()) },
                        CornerRadii.a(),
                        Path.Direction.CW
                    )
                }, paint)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.apply {
            applyTheme(this)
        }
    }

    override fun updateMeasureState(p: TextPaint) {
        p.apply {
            applyTheme(this)
        }
    }
}
