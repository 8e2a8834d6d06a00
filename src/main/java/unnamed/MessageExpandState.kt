package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

/**
 * Fold/expand bookkeeping of one message bubble, shared by message list items through
 * delegation. The expanded LiveData starts false; [isExpanded] reads it, false when unset.
 */
class MessageExpandState(val message: Message) : ExpandableMessageItem {
    private val expandedState = MutableLiveData(false)
    private var lineCount = 0

    /** The expanded flag the bubble observes; always the same instance. */
    override fun getExpandedState(): MutableLiveData<Boolean> = expandedState

    /** Lines the full text took when last measured, 0 before the first layout. */
    override fun getLineCount(): Int = lineCount

    override fun setLineCount(count: Int) {
        lineCount = count
    }

    override fun isExpanded(): Boolean = expandedState.value == true

    /** Sets the expanded flag; callable from any thread (posted when off the main thread). */
    override fun setExpanded(expanded: Boolean) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            expandedState.value = expanded
        } else {
            expandedState.postValue(expanded)
        }
    }
}
