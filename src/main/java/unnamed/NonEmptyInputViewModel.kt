package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

/**
 * Holds the text typed in a search box, shared by the page and its children (scoped to the
 * activity). [input] never holds null; [hasInput] is true while it is not blank.
 */
class NonEmptyInputViewModel : BaseViewModel() {

    /** The current input, spaces already stripped by the page; "" when empty. */
    val input: MutableLiveData<String> = MutableLiveData("")

    /** True while [input] holds something other than blanks. */
    val hasInput: LiveData<Boolean> = input.map { !it.isNullOrBlank() }
}
