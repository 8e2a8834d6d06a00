/*
 * Loads one stored memory's chat messages for display and exposes a title, the messages and a
 * watermark text to the UI. The title is chosen once at construction from the display type.
 * loadData fetches the memory on a background dispatcher, sets the loading state before and after
 * the request, and then either publishes the converted messages or shows a retry toast. The nested
 * factory lets ViewModelProvider build the model with its parameter.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.chat_display.ChatDisplayParam
import com.garsaren.glow.common.bean.message.Message
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChatDisplayViewModel(
    val param: ChatDisplayParam,
) : BaseViewModel() {
    /** 获取水印文案，关闭时返回"" */
    private val watermarkLazy: Lazy<String> = lazy {
        // Evaluated on the first watermark read only, so a later change to the setting is not
        // picked up by this instance.
        if (ServiceLocator.getFirst(UserService::class.java).getAppSetting().watermarkSwitch) {
            AccountManager.getUserInfo().userId.toString()
        } else {
            ""
        }
    }
    val titleLiveData: MutableLiveData<String>
    val messagesLiveData = MutableLiveData<List<Message>>()

    init {
        val title = when (param.type) {
            ChatDisplayType.LOADED_CHAT -> resString(R.string.memory_load)
            ChatDisplayType.BACK_TRACK_CHAT -> resString(R.string.memory_backtrack_node)
        }
        titleLiveData = MutableLiveData<String>(title)
    }

    val watermark: String
        get() = watermarkLazy.value

    fun loadData() {
        viewModelScope.launch(AppDispatchers.fastMainScope) {
            loadingState.value = LoadingState()
            val resp = withContext(AppDispatchers.primaryDispatcher) {
                ConversationRepository.fetchMemory(param.memoryId)
            }
            loadingState.value = TextContent()
            // A response is used only when its baseResp passes isCountZero and it carries a memory
            // with messages; any other case, including a null response, falls through to the
            // toast.
            val chatMessages = resp?.takeIf { it.baseResp.isCountZero() }?.memory?.chatMessages
            if (chatMessages == null) {
                toastResource(R.string.network_error_retry)
                return@launch
            }
            // The npc's imAccount is passed to every conversion, and messages whose toMessage
            // returns null are dropped.
            messagesLiveData.value = chatMessages.mapNotNull { it.toMessage(param.npcBean.imAccount) }
        }
    }

    class ChatDisplayViewModelFactory(
        private val param: ChatDisplayParam,
    ) : ViewModelProvider.Factory {
        /**
         * Unchecked cast: create returns this view model whatever class is requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ChatDisplayViewModel(param) as T
    }
}
