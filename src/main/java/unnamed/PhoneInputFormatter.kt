package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher for a phone-number field: keeps at most 11 digits, shows them grouped as
 * "3 4 4" ("138 0013 8000") and reports the bare digits to the [FormatListener] after each
 * edit. Re-entrant edits made by the formatter itself are ignored.
 */
class PhoneInputFormatter : TextWatcher {

    private var listener: FormatListener? = null
    private var selfEditing = false

    /** Sets the listener that receives the digits after each edit (replacing any earlier one). */
    fun setFormatListener(listener: FormatListener?) {
        this.listener = listener
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (selfEditing || s == null) return
        val digits = unformat(s)
        val formatted = format(digits)
        if (formatted != s.toString()) {
            selfEditing = true
            s.replace(0, s.length, formatted)
            selfEditing = false
        }
        listener?.onFormat(digits.ifEmpty { null }, isValid(digits))
    }

    companion object {
        /** Most digits a phone number may have. */
        const val MAX_DIGITS = 11

        /** The digits of [text], at most [MAX_DIGITS]. */
        fun unformat(text: CharSequence): String = text.filter { it.isDigit() }.take(MAX_DIGITS).toString()

        /** [digits] grouped 3-4-4 with single spaces, e.g. "13800138000" -> "138 0013 8000". */
        fun format(digits: String): String {
            val sb = StringBuilder()
            digits.forEachIndexed { i, c ->
                if (i == 3 || i == 7) sb.append(' ')
                sb.append(c)
            }
            return sb.toString()
        }

        /** True for exactly 11 digits starting with '1'. */
        fun isValid(digits: String): Boolean = digits.length == MAX_DIGITS && digits[0] == '1'
    }
}
