package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.quest.QuestInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of a conversation's side panel, shared with the panel's tab fragments (they reach it
 * through their parent fragment): the NPC the panel is about, the quest the user has just picked,
 * and whether the NPC is being reloaded.
 */
class TopicSharedViewModel(npcInfo: NpcInfo) : BaseViewModel() {

    /** The panel's NPC: the one the panel was opened with, replaced by each successful [refresh]. */
    var npcInfo: NpcInfo = npcInfo
        private set

    /**
     * The quest the user switched to in a tab, which the panel hands back to the chat; null
     * clears the current quest.
     */
    val questInfo: MutableLiveData<QuestInfo?> = MutableLiveData()

    private val loadingData = MutableLiveData(false)

    /** True while [refresh] is reloading the NPC. */
    val loading: LiveData<Boolean> get() = loadingData

    /**
     * Reloads the NPC's chat info from the server and keeps it in [npcInfo]. A call while one is
     * running is ignored; a failed request keeps the NPC held so far.
     */
    fun refresh() {
        if (loadingData.value == true) return
        loadingData.value = true
        viewModelScope.launch(AppDispatchers.main()) {
            val resp = withContext(AppDispatchers.io()) {
                NpcRepository2.getNpcChatInfo(npcInfo.npcGroupId)
            }
            resp?.takeIf { it.npcInfo.npcGroupId == npcInfo.npcGroupId }?.let { npcInfo = it.npcInfo }
            loadingData.value = false
        }
    }

    /** Builds the view model for the NPC of the panel's arguments. */
    class Factory(private val npcInfo: NpcInfo) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TopicSharedViewModel(npcInfo) as T
    }
}
