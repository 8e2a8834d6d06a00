package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import com.garsaren.glow.business.conversation.impl.R

/**
 * Marks appended to a message text to tell something about the message itself (not part of
 * what was said).
 */
object TextSuffixes {

    /** Text colour of the mark on a light bubble (a muted red). */
    private const val COLOR_DAY = 0xFFD9534F.toInt()

    /** Text colour of the mark on a dark (night) bubble: lighter, so it reads on the dark fill. */
    private const val COLOR_NIGHT = 0xFFFF8A80.toInt()

    /**
     * The mark of an NPC message that could not be delivered: a space, then the short
     * "not delivered" label, smaller than the text and in a warning colour fit for
     * [isNightMode]. Each call builds a new span, so the result may be appended anywhere.
     */
    fun createSuffix(isNightMode: Boolean): CharSequence {
        val label = ContextUtils.getString(R.string.npc_message_not_delivered)
        val suffix = SpannableString(" $label")
        val color = if (isNightMode) COLOR_NIGHT else COLOR_DAY
        suffix.setSpan(ForegroundColorSpan(color), 1, suffix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        suffix.setSpan(RelativeSizeSpan(0.85f), 1, suffix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return suffix
    }
}
