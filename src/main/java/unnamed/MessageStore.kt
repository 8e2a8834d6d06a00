package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.message.Message

interface MessageStore {
    fun getMessage(): Message
    /**
     * Returns MutableLiveData, so any holder can post new flag values.
     */
    fun getFlagLiveData(): MutableLiveData<Boolean>
}
