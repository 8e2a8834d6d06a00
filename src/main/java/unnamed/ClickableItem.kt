package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

/**
 * A conversation list entry whose clicks depend on whether its message is still valid: entries
 * older than the last memory reset/mark are shown dimmed and ignore taps. The list's view model
 * updates [isValid] whenever the mark moves; the bound view observes it.
 */
interface ClickableItem {
    /** The message the entry shows. */
    val message: Message

    /** True while the message is after the current mark and may be acted on. */
    val isValid: MutableLiveData<Boolean>
}
