/*
 * Message text view that fades its text from the text colour at half height to transparent at the
 * bottom. Outside selection mode, onDraw puts a cached LinearGradient on the paint. After the
 * parent's updateSelection calls doWhenPaintSelectedSpan, setSelectedState is true and onDraw
 * skips that step. The fade then comes from a GradientSpan that covers the whole text, so a
 * selection span can sit on top of it.
 */
package com.garsaren.glow.common.ui.view.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.util.AttributeSet

@SuppressLint("AppCompatCustomView")
class MessageGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MessageTextView(context, attrs, defStyleAttr) {
    var gradient: LinearGradient? = null
    var setSelectedState = false
    private var gradientHeight = 0
    private var gradientColor = 0

    override fun doWhenPaintSelectedSpan(spannable: SpannableString): SpannableString {
        // From here on onDraw no longer sets paint.shader, and the fade relies only on
        // GradientSpan.
        setSelectedState = true

        // 清理恢复的 span
        spannable.getSpans(0, text.length, GradientSpan::class.java).forEach {
            spannable.removeSpan(it)
        }
        // 绘制 span
        spannable.setSpan(GradientSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The same instance is mutated and returned, and updateSelection depends on that because
        // it ignores the return value.
        return spannable
    }

    inner class GradientSpan : CharacterStyle() {
        /**
         * The gradient is rebuilt on every call from the current height and colour. With
         * measuredHeight 100 the fade runs from y 50 to y 100. CLAMP keeps the part above 50 fully
         * in the text colour.
         */
        override fun updateDrawState(tp: TextPaint?) {
            tp?.apply {
                shader = LinearGradient(
                    0f, measuredHeight * 0.5f, 0f, measuredHeight.toFloat(),
                    intArrayOf(currentTextColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Skipped while in selection mode so that the span-based fade is not overridden.
        if (!setSelectedState) {
            // 每次不是选择的文本，就恢复文本为渐变颜色
            if (gradient == null || gradientHeight != measuredHeight || gradientColor != currentTextColor) {
                // Cached, and rebuilt when the height or text colour changes.
                gradientHeight = measuredHeight
                gradientColor = currentTextColor
                gradient = LinearGradient(
                    0f, measuredHeight * 0.5f, 0f, measuredHeight.toFloat(),
                    intArrayOf(currentTextColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP
                )
            }
            // Assigned on every unselected draw, even when the cached gradient was reused.
            paint.shader = gradient
        }
        super.onDraw(canvas)
    }
}
