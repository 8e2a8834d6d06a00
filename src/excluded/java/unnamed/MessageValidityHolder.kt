package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

class MessageValidityHolder(private val message: Message): ClickableItem {

    /**
     * Starts as true. The same instance is returned on every call, so observers see later changes.
     */
    private val validity = MutableLiveData(true)

    override fun getMessage(): Message {
        return message
    }

    override fun isValid(): MutableLiveData<Boolean> {
        return validity
    }
}
