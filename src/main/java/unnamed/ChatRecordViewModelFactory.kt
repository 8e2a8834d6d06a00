/*
 * Lets ViewModelProvider build a ChatRecordViewModel from param. create ignores modelClass, so
 * callers must request ChatRecordViewModel for the unchecked cast to hold.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.business.conversation.ui.chat_list.ChatRecordParam

class ChatRecordViewModelFactory(val param: ChatRecordParam) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatRecordViewModel(param) as T
    }
}
