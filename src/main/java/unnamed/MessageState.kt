/*
 * Pairs a Message with a selection flag, initially false, for MessageStore.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

class MessageState(private val msg: Message) : MessageStore {
    private val selected = MutableLiveData<Boolean>(false)

    override val message: Message
        get() = msg

    /**
     * Returns the same instance on every call, not a new one.
     */
    override fun getFlagLiveData(): MutableLiveData<Boolean> = selected
}
