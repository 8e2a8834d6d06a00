/*
 * Builds two styled labels from the user_rewrote and click_to_edit string resources, each coloured
 * by night mode. Each builder wraps the text in a SpannableStringBuilder, applies spans over the
 * whole text and returns a SpannableString copy. The rewrote label is 12 dp with size and colour
 * only; the click-to-edit label is 15 dp and also bold.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.garsaren.glow.business.conversation.impl.R

/**
 * 对话Span构建工具类
 */
object ConversationSpans {

    /**
     * Read once, when the object is initialised; every span built later reuses this text.
     */
    val userRewroteText = ContextUtils.getString(R.string.user_rewrote)

    val clickToEditText = ContextUtils.getString(R.string.click_to_edit)

    fun buildUserRewroteSpan(isNightMode: Boolean): Spannable {
        // AbsoluteSizeSpan takes pixels, so 12 dp is converted for the current display density.
        val fontSize = DisplayUtils.intDpToPx(12)

        val textColor = if (isNightMode) {
            ContextUtils.getColor(R.color.white_30)
        } else {
            ContextUtils.getColor(R.color.c1_50)
        }

        val spannable = SpannableStringBuilder(userRewroteText).apply {
            // Spans from 0 to length with SPAN_EXCLUSIVE_EXCLUSIVE cover the whole text but do not
            // stretch over text inserted at either edge.
            setSpan(
                AbsoluteSizeSpan(fontSize),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(textColor),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // valueOf copies the builder into a SpannableString that keeps its spans.
        return SpannableString.valueOf(spannable)
    }

    fun buildClickToEdit(isNightMode: Boolean): Spannable {
        val fontSize = DisplayUtils.intDpToPx(15)
        val textColor = if (isNightMode) {
            ContextUtils.getColor(R.color.c60)
        } else {
            ContextUtils.getColor(R.color.c36)
        }

        val spannable = SpannableStringBuilder(clickToEditText).apply {
            setSpan(
                AbsoluteSizeSpan(fontSize),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(textColor),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only this label gets the bold style span.
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return SpannableString.valueOf(spannable)
    }
}
