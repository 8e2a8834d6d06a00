/*
 * An EditText that draws a hint right after a tag text and keeps the selection behind a tag span.
 * The tag and hint strings come from the sexyTag and sexyHint XML attributes, defaulting to empty.
 * onDraw paints the hint only while the whole text equals the tag, and onSelectionChanged moves
 * any selection start that falls inside the first UgcAvatarTagColorSpan.
 */
package com.garsaren.glow.business.ugc.impl.ui.npc.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.span.UgcAvatarTagColorSpan

import kotlin.math.abs

import unnamed.isNotNullOrEmpty

class UgcAvatarDescEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrStyle: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defAttrStyle) {

    /**
     * This is a copy of the text paint in the hint color, created lazily at the first draw, so
     * later changes to the hint color are not picked up.
     */
    private val sexyHintPaint by lazy {
        Paint(paint).apply {
            isAntiAlias = true
            color = currentHintTextColor
        }
    }

    private val tagText: String

    private val hintText: String

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.UgcAvatarDescEditText)
        tagText = array.getString(R.styleable.UgcAvatarDescEditText_sexyTag) ?: ""
        hintText = array.getString(R.styleable.UgcAvatarDescEditText_sexyHint) ?: ""
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (hintText.isNotNullOrEmpty() && tagText.isNotNullOrEmpty()) {
            if (canvas != null && tagText.length == text?.length && tagText == text?.toString()) {
                canvas.save()
                canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
                // The hint starts where the tag ends, measured with the view's own text paint.
                val startX = paint.measureText(tagText)
                val fontMetrics = sexyHintPaint.fontMetrics
                // This is the baseline y for the hint; for example, top -30, bottom 8 and descent
                // 7 give 8 + 30 - 7 = 31.
                val clipTextHeight = fontMetrics.bottom + abs(fontMetrics.top) - fontMetrics.descent
                canvas.drawText(hintText, startX, clipTextHeight, sexyHintPaint)

                canvas.restore()
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        text?.also { text ->
            // 限定光标位置只能在tag之后
            text.getSpans(0, text.length, UgcAvatarTagColorSpan::class.java)
                .firstOrNull()?.also { span ->
                    val end = text.getSpanEnd(span)
                    // For example, with a tag span ending at 4, a tap at 2 moves the caret to 4,
                    // and selecting 1..9 becomes 4..9. The nested setSelection call re-enters this
                    // method with selStart equal to end, so it stops there.
                    if (selStart < end) {
                        // 光标起始在tag内，则光标替换到tag之后
                        if (selEnd > end) {
                            setSelection(end, selEnd)
                        } else {
                            setSelection(end)
                        }
                    }
                }
        }
    }

}
