package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A row of the replace-message dialog that offers one candidate reply: the candidate [message]
 * and whether it is the chosen one ([selected]; at most one row is selected at a time).
 */
interface BackupMessageItem {
    /** The candidate this row offers. */
    val message: ChatMessage

    /** True while this row is the chosen candidate. */
    val selected: MutableLiveData<Boolean>
}
