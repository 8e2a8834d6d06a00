/*
 * Builds the chat record list once, when the view model is created. After 300 ms it maps each
 * message in param to a UI item and sets messageListData. Received messages use param.npcSender
 * and all others use param.userSender, while modes, position, night mode and NPC info come from
 * param.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.ui.chat_list.ChatRecordParam
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRecordViewModel(val param: ChatRecordParam) : BaseViewModel() {

    val messageListData: MutableLiveData<List<Any>> = MutableLiveData()

    init {
        // viewModelScope runs on the main thread, which setting LiveData value requires. It also
        // cancels the delay if the view model is cleared, which leaves the list unset.
        viewModelScope.launch {
            delay(300L)
            // Mapping results of null are dropped, so the list can be shorter than param.messages.
            // A non-empty image uri is preloaded before its message is mapped.
            messageListData.value = param.messages.mapNotNull { message ->
                message.getBody().imageUri?.takeUnless(String::isEmpty)?.also(PreloadManager::preload)

                val sender = when (message.direct) {
                    MessageDirection.RECEIVED -> param.npcSender
                    else -> param.userSender
                }

                message.toUIMessageItem(
                    eventParam = newNpcProvider(),
                    receivedMode = param.receivedMode,
                    sentMode = param.sentMode,
                    position = param.position,
                    sender = sender,
                    isNightMode = param.nightMode,
                    npcInfo = param.npcBean.toNpcInfo()
                )
            }
        }
    }

    /**
     * npcBean is private and never assigned, so every new provider returns null.
     */
    private fun newNpcProvider() = object : NpcProvider {

        private var npcBean: NpcBean? = null

        override fun provideNpc(): NpcBean? = npcBean
    }
}
