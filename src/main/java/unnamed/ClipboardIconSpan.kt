/*
 * Draws an icon in a text layout's leading margin, and on click copies content to the clipboard
 * and shows a toast. The margin width is zero, so text is not shifted, and updateDrawState is
 * empty, so the covered text keeps its normal look.
 */
package unnamed

import android.content.res.Resources.Theme
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LeadingMarginSpan
import android.text.style.UpdateLayout
import android.view.View
import com.garsaren.glow.common.util.R

class ClipboardIconSpan(
    private val icon: Drawable,
    private val theme: Theme,
    private val content: String
) : ClickableSpan(), LeadingMarginSpan, UpdateLayout {

    val paint = Paint()
    val bounds = Rect()
    val boundsF = RectF()

    init {
        // Bounds already set by the caller are kept; only empty bounds get the 12dp square.
        if (icon.bounds.isEmpty) {
            // If not bounds is set, we use the default size.
            icon.setBounds(
                0, 0,
                dpToPxRounded(12f),
                dpToPxRounded(12f)
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leave the text style unchanged.
    }

    override fun onClick(widget: View) {
        copyToClipboard(AppHolder.instance.context, content)
        toastResource(R.string.already_copy_to_clipboard)
    }

    override fun getLeadingMargin(first: Boolean): Int = 0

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
        layout: Layout
    ) {
        // Saving and restoring the canvas keeps the translation from leaking into later drawing,
        // even if drawing throws.
        val save = c.save()
        try {
            drawIcon(layout, c, top, start)
        } finally {
            c.restoreToCount(save)
        }
    }

    private fun drawIcon(
        layout: Layout,
        c: Canvas,
        top: Int,
        start: Int
    ) {
        // The icon's top-left sits 28dp left of the layout's right edge and 13dp below the line
        // top. Because first is not checked, each line the span covers draws it.
        c.translate(layout.width - dpToPx(28f), top + dpToPx(13f))
        icon.draw(c)
    }
}
