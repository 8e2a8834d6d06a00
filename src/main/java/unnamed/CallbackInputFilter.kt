package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * An input filter for a one-line part of a multi-part editor: a typed or pasted line break is
 * dropped from the input and [onLineBreak] runs instead (after the edit, on the view's thread),
 * so Enter moves on to the next part rather than starting a new line.
 */
class CallbackInputFilter(private val onLineBreak: () -> Unit) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end)
        if (!input.contains('\n')) return null
        android.os.Handler(android.os.Looper.getMainLooper()).post { onLineBreak() }
        return input.toString().replace("\n", "")
    }
}
