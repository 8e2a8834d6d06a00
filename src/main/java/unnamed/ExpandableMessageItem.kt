package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * A chat message item whose long text can be folded to a few lines and expanded by the user.
 */
interface ExpandableMessageItem {
    /** True while the full text is shown; the view folds it again when set to false. */
    fun getExpandedState(): MutableLiveData<Boolean>

    /** Number of lines the text takes when fully shown, as last measured by the view. */
    fun getLineCount(): Int

    fun setLineCount(count: Int)

    /** Same as the current value of [getExpandedState], false when unset. */
    fun isExpanded(): Boolean

    fun setExpanded(expanded: Boolean)
}
