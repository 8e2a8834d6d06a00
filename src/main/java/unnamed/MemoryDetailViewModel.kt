package unnamed

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * State of the memory detail page (MemoryDetailFragment) for memory [param].memoryId: loads the
 * memory once when created and publishes its parts as LiveData. A failed load publishes a
 * non-empty [errorText] (the page then closes); until the load ends every value is unset.
 */
class MemoryDetailViewModel(val param: MemoryDetailParam) : BaseViewModel() {

    /** Builds the view model for [param]; needed as it has no no-argument constructor. */
    class Factory(private val param: MemoryDetailParam) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MemoryDetailViewModel(param) as T
    }

    /** Empty while all is well; the reason when the memory can't be shown. */
    val errorText = MutableLiveData("")

    /** The memory's chat messages, oldest first; null until loaded. */
    val messages = MutableLiveData<List<Message>?>()

    /** Whether everyone may see the memory. */
    val publicFlag = MutableLiveData<Boolean>()

    /** Whether the current user kept the memory. */
    val ownerFlag = MutableLiveData<Boolean>()

    /** The NPC of the chat. */
    val npcBean = MutableLiveData<NpcBaseBean>()

    /** The NPC's display name. */
    val npcTitle = MutableLiveData<String>()

    /** The NPC's avatar URL (half body when it has one, else its portrait). */
    val npcAvatar = MutableLiveData<String>()

    val memoryTitle = MutableLiveData<String>()

    /** The memory's description; empty when it has none. */
    val memoryContent = MutableLiveData<String>()

    /** "N messages · yyyy/M/d" under the title. */
    val statisticsString = MutableLiveData<SpannableStringBuilder>()

    /** The creator's name. */
    val authorName = MutableLiveData<String>()

    /** The creator's name as the top bar shows it ("by NAME"). */
    val authorNameInTopBar = MutableLiveData<String>()

    /** The first topic's name, or null when the memory has no topic. */
    val topicTitle = MutableLiveData<String?>()

    /**
     * True while the memory may not be shared: until it is loaded, and when the server marks it
     * as not shareable.
     */
    var isBusy: Boolean = true
        private set

    init {
        viewModelScope.launch(AppDispatchers.main()) { load() }
    }

    private suspend fun load() {
        loadingState.value = LoadingState()
        val info = withContext(AppDispatchers.io()) { ConversationRepository.fetchMemoryDetail(param.memoryId) }
        loadingState.value = TextContent()
        if (info == null || !info.baseResp.isSuccess()) {
            errorText.value = info?.baseResp?.getTextOrNull() ?: ContextUtils.getString(com.garsaren.glow.business.conversation.impl.R.string.network_error_retry)
            return
        }
        val npc = info.npcBean
        npcBean.value = npc
        npcTitle.value = npc.displayName
        npcAvatar.value = npc.getAvatarHalfBodyUrl().ifEmpty { npc.getPortrait() }
        memoryTitle.value = info.title
        memoryContent.value = info.description.orEmpty()
        publicFlag.value = info.isPublic
        ownerFlag.value = info.creatorId != 0L && info.creatorId == AccountManager.getUserInfo().userId
        authorName.value = info.creatorName
        authorNameInTopBar.value = if (info.creatorName.isEmpty()) "" else "by ${info.creatorName}"
        topicTitle.value = info.topics.orEmpty().firstOrNull { it.isValid }?.nonNullTopicName
        val list = info.chatList.orEmpty().mapNotNull { it.toMessage(npc.getImAccount()) }
        statisticsString.value = SpannableStringBuilder().apply {
            append("${list.size} messages")
            if (info.createAtTimestamp > 0L) {
                append(" · ")
                append(SimpleDateFormat("yyyy/M/d", Locale.US).format(info.createAtTimestamp))
            }
        }
        isBusy = !info.canShare
        messages.value = list
    }

    /**
     * Asks the server whether the memory may be shared now; false on any failure. Call from a
     * coroutine; the request runs on the IO dispatcher.
     */
    suspend fun checkCanShare(): Boolean = withContext(AppDispatchers.io()) {
        val resp = ConversationRepository.getShareStatus(param.memoryId)
        resp != null && resp.baseResp.isSuccess() && resp.shared
    }
}
