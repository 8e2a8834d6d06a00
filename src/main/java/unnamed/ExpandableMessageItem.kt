package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A chat message item whose long text can be folded to a few lines and expanded by the user.
 */
interface ExpandableMessageItem {
    /**
     * The flag the bubble observes: a user row shows its text folded to nine lines with an expand
     * button while it is true, and the full text while it is false.
     */
    fun getExpandedState(): MutableLiveData<Boolean>

    /** Number of lines the text takes when fully shown, as last measured by the view. */
    fun getLineCount(): Int

    fun setLineCount(count: Int)

    /** Same as the current value of [getExpandedState], false when unset. */
    fun isExpanded(): Boolean

    fun setExpanded(expanded: Boolean)
}
