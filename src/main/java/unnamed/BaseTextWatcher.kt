package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * [TextWatcher] whose three callbacks do nothing, so subclasses override only the ones they
 * need and may call super in each. The text arguments are never null here.
 */
open class BaseTextWatcher : TextWatcher {
    /** Called before [count] characters at [start] are replaced by [after] new ones. */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    /** Called after [count] characters at [start] replaced [before] old ones. */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    /** Called once the editable holds the new text. */
    override fun afterTextChanged(s: Editable) = Unit
}
