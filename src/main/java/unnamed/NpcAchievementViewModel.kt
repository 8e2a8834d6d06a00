/*
 * Loads an NPC's achievement cards in the background and publishes them as one list headed by the
 * NPC's chat item; the nested factory hands the NPC to each created view model.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.launch

class NpcAchievementViewModel(val npcBean: NpcBean) : BaseViewModel() {

    val achievementLiveData = MutableLiveData<List<Any>>()
    fun loadAchievement() {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            // If the statistic, its achievement bean or its cards are null, nothing is posted and
            // the LiveData keeps its previous value.
            NpcRepository2.instance.getAchievementStatistic(npcBean.npcGroupId)?.achievementBean?.cards?.let {
                val achievementItemList = it.map {
                    AchievementItemBinder.AchievementItem(it)
                }
                achievementLiveData.postValue(listOf(NpcChatAdapter.NpcChatItem(npcBean)) + achievementItemList)
            }
        }
    }

    class NpcAchievementViewModelFactory(private val npcBean: NpcBean) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NpcAchievementViewModel(npcBean) as T
        }
    }
}
