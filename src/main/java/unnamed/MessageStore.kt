/*
 * Exposes a Message together with a mutable LiveData Boolean flag for observers.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

interface MessageStore {
    val message: Message
    fun getFlagLiveData(): MutableLiveData<Boolean>
}
