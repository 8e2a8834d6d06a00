/*
 * Message text view that can highlight a selected range and report character geometry.
 * updateSelection copies the text into a SpannableString, adds or removes a SelectionSpan, and
 * lets subclasses restyle it through doWhenPaintSelectedSpan before setting the text.
 * getCharacterRect, getLastCharacterIndex and getSafeLineCount use the live layout, or the one
 * cached in onDraw when layout is null. Touches are taken only when setMarkdown is true, and then
 * only over a ClickableSpan.
 */
package com.garsaren.glow.common.ui.view.message

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import com.garsaren.glow.common.ui.view.text.GlowTextView
import unnamed.Logger2
import unnamed.MessageBubbleUtils

@SuppressLint("AppCompatCustomView")
open class MessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : GlowTextView(context, attrs, defStyleAttr) {

    /**
     * Set only in onDraw, so it holds the layout from the last draw pass.
     */
    private lateinit var viewLayout: Layout

    /**
     * Lazy, so the divider colour is read the first time a selection is painted.
     */
    private val selectionSpan by lazy {
        SelectionSpan(MessageBubbleUtils.getDividerColor())
    }

    init {
        onCheckIsTextEditor()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false when markdown is off lets the touch go to the parent.
        return if (!setMarkdown) {
            false
        } else {
            dispatchClickableSpanTouch(event)
        }
    }

    /**
     * Maps the touch point to a text offset and forwards the event to movementMethod only when a
     * ClickableSpan covers that offset.
     */
    private fun dispatchClickableSpanTouch(event: MotionEvent?): Boolean {
        val movementMethod = movementMethod
        var handled = false
        if (movementMethod != null && event != null) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Converts view coordinates to layout coordinates. For example, a touch at x 120 with
            // paddingLeft 20 and scrollX 0 becomes layout x 100.
            x -= paddingLeft
            y -= paddingTop
            x += scrollX
            y += scrollY
            val spannableText = text as? Spannable
            val mLayout = layout ?: viewLayout
            val line = mLayout.getLineForVertical(y)
            val fixOffset = (layout ?: viewLayout).getOffsetForHorizontal(line, x.toFloat())
            val spans =
                spannableText?.getSpans(fixOffset, fixOffset, ClickableSpan::class.java)
            // When there is no span, or the text is not Spannable, handled stays false.
            if (!spans.isNullOrEmpty()) {
                handled = movementMethod.onTouchEvent(this, spannableText, event)
            }
        }
        return handled
    }

    /**
     * 原来的文本颜色。
     */
    open fun doWhenPaintSelectedSpan(spannable: SpannableString): SpannableString {
        // Base version leaves the spans unchanged.
        return spannable
    }

    /**
     * 更新文本的选中区域
     * @param selected Boolean
     * @param selectStart Int
     * @param selectEnd Int
     */
    fun updateSelection(selected: Boolean, selectStart: Int, selectEnd: Int) {
        // Always builds a fresh SpannableString from the current text, so the spans from earlier
        // calls carry over except the ones removed here.
        val newText = if (selected) {
            // 擦除恢复 text 的渐变色
            val spannable = SpannableString(text)
            spannable.getSpans(0, text.length, MessageGradientTextView.GradientSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
            // Called before the selection span is added, so subclass styling is restored
            // underneath it.
            doWhenPaintSelectedSpan(spannable)
            // 绘制选中的颜色
            spannable.setSpan(
                selectionSpan,
                selectStart,
                selectEnd.coerceAtMost(text.length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable
        } else {
            // 擦除恢复选中的颜色
            val spannable = SpannableString(text)
            // Every SelectionSpan is removed, whatever range it covered.
            spannable.getSpans(0, text.length, SelectionSpan::class.java).forEach {
                spannable.removeSpan(it)
            }
            doWhenPaintSelectedSpan(spannable)
            spannable
        }
        // Assigning the text triggers a new layout and redraw with the updated spans.
        text = newText
    }

    /**
     * Returns the character's box in view coordinates: x is paddingStart plus the layout's
     * horizontal position, and y is the line bounds shifted by paddingTop. With paddingStart 8, a
     * primary horizontal of 30 and a char width of 10, the result spans x 38 to 48. An index equal
     * to the text length gives a zero-width rect after the last character, and an index of 0 or
     * less measures the first character from paddingStart.
     */
    fun getCharacterRect(characterIndex: Int): RectF{
        val viewLayout = layout ?: viewLayout
        val lineIndex = viewLayout.getLineForOffset(characterIndex)
        Logger2.e("MessageBubbleLayout") {
            "getCharacterRect: characterIndex = $characterIndex, lineIndex = $lineIndex"
        }
        val bounds = Rect()
        viewLayout.getLineBounds(lineIndex, bounds)

        var startX = paddingStart.toFloat()
        val endX: Float

        // 计算字符的起始和结束位置
        if (characterIndex <= 0) {
            val charWidth = paint.measureText(text[0].toString())
            endX = startX + charWidth
        } else if (characterIndex == text.length) {
            // 位于文本末尾时，取最后一个字符之后的位置
            val lastIndex = characterIndex - 1
            startX += viewLayout.getPrimaryHorizontal(lastIndex) + paint.measureText(text[lastIndex].toString())
            endX = startX
        } else {
            startX += viewLayout.getPrimaryHorizontal(characterIndex)
            endX = startX + paint.measureText(text[characterIndex].toString())
        }

        // 创建光标矩形
        return RectF(
            startX,
            bounds.top.toFloat() + paddingTop,
            endX,
            bounds.bottom.toFloat() + paddingTop
        )
    }

    fun getLastCharacterIndex(): Int {
        return try {
            // Clamped to at least 1 so that lineCount - 1 is never negative.
            val lineCount = Math.max(1, getSafeLineCount())
            val viewLayout = layout ?: viewLayout
            viewLayout.getLineVisibleEnd(lineCount - 1)
        } catch (e: Exception) {
            // 发生异常时使用文本长度作为备用
            length()
        }
    }

    fun getSafeLineCount(): Int {
        val lineCount = getMaxLines()
        val viewLayout = layout ?: viewLayout
        // TextView reports Integer.MAX_VALUE when maxLines is unset, so the layout's own line
        // count usually wins.
        return minOf(lineCount, viewLayout.lineCount)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Cached after super draws, so the geometry methods have a layout to fall back on when
        // layout later reads null.
        viewLayout = layout
    }
}
