package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

class MessageValidityHolder(override val message: Message): ClickableItem {

    /**
     * Starts as true. Always the same instance, so observers see later changes.
     */
    override val isValid: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * True once the message has fallen before the current mark ([isValid] set to false); a
     * message whose validity was never set counts as not stale.
     */
    fun isStale(): Boolean = isValid.value == false
}
