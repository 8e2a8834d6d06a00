package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.garsaren.glow.business.conversation.impl.R

/**
 * The "edited" marker that follows a user-rewritten reply in the replace dialog: a spacer
 * ([prefixSpan]) and the marker text ([suffixSpan]), whose characters are [expandText].
 */
object ChatTextStyles {

    /** The marker text, as shown after the reply. */
    fun expandText(): String = ContextUtils.getString(R.string.memory_cover_edited_tail).trim()

    /** The text whose width places the marker when it starts its own line. */
    fun measureSample(): String = " " + expandText()

    /** A space before the marker, in the reply's colour. */
    fun prefixSpan(isNightMode: Boolean): CharSequence = SpannableString(" ").apply {
        setSpan(ForegroundColorSpan(textColor(isNightMode)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** The marker itself, bold and dimmed. */
    fun suffixSpan(isNightMode: Boolean): CharSequence = SpannableString(expandText()).apply {
        setSpan(ForegroundColorSpan(markerColor(isNightMode)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun textColor(isNightMode: Boolean): Int =
        ContextUtils.getColor(if (isNightMode) R.color.white else R.color.c1)

    private fun markerColor(isNightMode: Boolean): Int =
        ContextUtils.getColor(if (isNightMode) R.color.white_40 else R.color.c1_34)
}
