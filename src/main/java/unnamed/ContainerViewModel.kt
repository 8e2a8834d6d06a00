package unnamed

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.quest.QuestInfo
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chat page's shared state, owned by [ConversationContainerFragment] and reached by its child
 * fragments (the conversation feed as `parentViewModel`, the side panel as `containerViewModel`)
 * through `viewModels(ownerProducer = { requireParentFragment() })`, so all of them see one
 * instance: the conversation being shown, its NPC, the running quest and the drawer's state.
 */
class ContainerViewModel : BaseViewModel() {

    /** The conversation on show; setting it refreshes [npcInfo], [npcBackground] and [remarkLiveData]. */
    val currentItem = MutableLiveData<ConversationItem>()

    /** The NPC of [currentItem]; null until an item is set. Updated in place when the NPC's look changes. */
    val npcInfo = MutableLiveData<NpcInfo?>()

    /** The first backdrop image URL of the NPC in [currentItem]; null when it has none. */
    val npcBackground = MutableLiveData<String?>()

    /** What the NPC calls the user (the title of the user's remark on that NPC); "" when there is none. */
    val remarkLiveData = MutableLiveData("")

    /** The quest running in this conversation; null when none is. */
    val questInfo = MutableLiveData<QuestInfo?>()

    /** Whether the side-function drawer is open; the container keeps it in step with the drawer. */
    val drawerOpen = MutableLiveData(false)

    /** The side panel's tab on show; the container allows the closing swipe only on [NpcTabType.TOPIC]. */
    val selectedTab = MutableLiveData(NpcTabType.TOPIC)

    /**
     * A message for the user after the page closes: a non-blank value makes the container show it
     * on the previous screen and finish its activity.
     */
    val toastMessage = MutableLiveData<String>()

    /**
     * Whether the message list has stopped scrolling; the list side sets it, and the input bar
     * hides the keyboard when it turns true.
     */
    private val messageListScrollIdle = MutableLiveData<Boolean>()

    /**
     * The memory action the conversation on show was opened with (a loaded memory, a back-track or
     * a clear: the first one [currentItem] carries), or null. The feed handles it and then clears
     * it from the item, so it runs once.
     */
    val memoryActionLiveData: LiveData<Parcelable?> = currentItem.map { item ->
        item.memoryLoadAction ?: item.memoryBackTrackAction ?: item.memoryClearAction
    }

    /**
     * A line to send into the conversation on show as the user's message (set by whoever opens the
     * chat with a prepared line); the feed sends it once it is ready and sets it back to null.
     */
    val pendingTextLiveData = MutableLiveData<String?>()

    /**
     * Emits whenever the quest running in the conversation changes (a topic switch restarts the
     * story on the server), so the message list reloads from the store.
     */
    val refreshTriggerLiveData: LiveData<QuestInfo?> get() = questInfo

    /** Whether the side panel is showing; the same state as [drawerOpen]. */
    val visible: LiveData<Boolean> get() = drawerOpen

    /** True while the drawer covers the conversation, so a screenshot of it must not be offered for sharing. */
    val shareBlocked: LiveData<Boolean> = drawerOpen.map { it == true }

    private val itemObserver = Observer<ConversationItem> { item ->
        val npcBean = item.npcBean
        npcInfo.value = npcBean.toNpcInfo()
        npcBackground.value = npcBean.firstBackdrop
        remarkLiveData.value = npcBean.npcRemark?.title ?: ""
    }

    init {
        currentItem.observeForever(itemObserver)
    }

    /** Emits true each time the drawer opens and false when it closes (the same state as [drawerOpen]). */
    fun sideFunctionOpened(): LiveData<Boolean> = drawerOpen

    /** See [messageListScrollIdle]; mutable so the message list can report its scroll state. */
    fun isMessageListScrollIdle(): MutableLiveData<Boolean> = messageListScrollIdle

    /**
     * Starts [topic]'s quest with the NPC [npcGroupId] on the server, keeping the chat memory when
     * [withMemory] is true. On success [questInfo] becomes the new quest; on failure the error
     * dialog shows the server's message and [questInfo] is left as it was. A topic without a
     * positive questId has no quest to start: it only clears [questInfo].
     */
    fun switchTopic(npcGroupId: Long, topic: ConversationTopic, withMemory: Boolean) {
        val questId = topic.questId
        if (questId == null || questId <= 0) {
            questInfo.value = null
            return
        }
        loadingState.value = LoadingState()
        viewModelScope.launch {
            val resp = withContext(Dispatchers.IO) {
                val body = GsonProvider.toJsonObject(
                    "uid" to AccountManager.getUserInfo().userId,
                    "npc_id" to npcGroupId,
                    "quest_id" to questId,
                    "with_memory" to withMemory
                )
                topic.questExtra?.let { body.add("extra_info", GsonProvider.toJsonElement(it)) }
                ApiClient.requestJson<StartQuestResp>(START_QUEST_PATH, body = body)
            }
            val status = resp?.baseResp
            if (status != null && status.statusCodeValue == 0) {
                loadingState.value = TextContent()
                questInfo.value = QuestInfo(
                    questId = questId,
                    title = topic.title ?: "",
                    description = topic.desc ?: ""
                )
            } else {
                loadingState.value = ErrorDialogState(message = status?.statusMsgValue)
            }
        }
    }

    override fun onCleared() {
        currentItem.removeObserver(itemObserver)
        super.onCleared()
    }

    private companion object {
        /** The server path that starts a quest (the same request as ConversationRepository.startQuest). */
        const val START_QUEST_PATH = "/quest_api/start_quest"
    }
}
