package unnamed

import android.text.Spannable
import android.text.Spanned

/** Applies [span] to the whole current text (exclusive at both ends, so appended text is not styled). */
fun Spannable.setWholeSpan(span: Any) {
    setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
