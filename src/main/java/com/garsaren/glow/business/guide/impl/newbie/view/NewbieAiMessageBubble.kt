/*
 * Renders a vertical stack of chat-style text bubbles, each built from a list of styled text
 * segments. setBubbles clears the layout and inflates one TextView per inner list. bindContents
 * joins that list's segments into one spannable string and applies colour, size and style spans to
 * each segment's own character range. The last bubble gets a distinct background, and every bubble
 * after the first gets a top margin.
 */
package com.garsaren.glow.business.guide.impl.newbie.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.common.content.NewbieBubbleContent

import unnamed.intDpToPx
import unnamed.setMarginTop

class NewbieAiMessageBubble @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private fun bindContents(
        textView: TextView, contents: List<NewbieBubbleContent>
    ) {
        val spannableStringBuilder = SpannableStringBuilder()
        // start holds the offset of the current segment within the builder; for example, segments
        // "Hi" and " there" get spans over 0..2 and 2..8.
        var start = 0
        contents.forEach { content ->
            spannableStringBuilder.append(content.text)
            val span = ForegroundColorSpan(content.color.toArgb())
            val end = start + content.text.length
            spannableStringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val sizeSpan = AbsoluteSizeSpan(content.textSize.intDpToPx())
            spannableStringBuilder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val styleSpan = StyleSpan(content.styleCode)
            spannableStringBuilder.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = end
        }
        textView.text = spannableStringBuilder
    }

    fun setBubbles(bubbles: List<List<NewbieBubbleContent>>) {
        // Clearing first makes each call replace the previous bubbles rather than append to them.
        removeAllViews()
        // If the inflated view is not a TextView, the safe cast yields null and that bubble is
        // skipped without error.
        bubbles.forEachIndexed { index, bubble ->
            (View.inflate(
                context, R.layout.guide_newbie_bubble_item_view, null
            ) as? TextView)?.apply {
                bindContents(this, bubble)
                this.setBackgroundResource(
                    if (index == bubbles.lastIndex) {
                        R.drawable.newbie_ai_message_last_bg
                    } else {
                        R.drawable.newbie_ai_message_bg
                    }
                )
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (index != 0) {
                    setMarginTop(6.intDpToPx())
                }
                addView(this)
            }
        }
    }
}
