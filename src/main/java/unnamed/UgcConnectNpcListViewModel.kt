/*
 * Paged list model that loads the current user's NPCs, optionally for a topic, in a single request
 * and turns them into selectable adapter items. requestData fetches through the repository on the
 * primary dispatcher and wraps the result; convertResponse then builds the items and marks the one
 * matching the preselected id. Factory passes both ids to the constructor.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.common.bean.npc.NpcBean
import kotlinx.coroutines.withContext

/**
 * UGC 中选择关联 npc 的列表 ViewModel
 * */
class UgcConnectNpcListViewModel(val topicId: Long? = null, private val selectedNpcId: Long? = null) :
    PagedListViewModel() {

    override suspend fun requestData(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean
    ): LoadResult {

        val response = withContext(AsyncHandlers.getPrimaryDispatcher()) {
            ServiceLocator.getFirst(NpcRepository3::class.java)
                .getNpcBeansCreatedByMe(
                    topicId = topicId,
                    page = 0,
                    pageSize = 0
                )
        }
        // A null response yields an empty page; the whole list comes in one request, so hasMore is false.
        return LoadResult(
            hasMore = false,
            success = true,
            items = response?.npcList ?: emptyList()
        )
    }

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        // Entries that are not NpcBean are dropped before the items are built.
        return data.items.mapNotNull { it as? NpcBean }.map {
            NpcConnectAdapter.NpcConnectItem(it).apply {
                // With a null selectedNpcId every item starts unselected; otherwise only items
                // whose npcGroupId equals it are selected.
                selectedState.postValue(selectedNpcId != null && selectedNpcId == it.npcGroupId)
            }
        }
    }

    class Factory(
        private val topicId: Long? = null,
        private val selectedNpcId: Long? = null
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            UgcConnectNpcListViewModel(topicId, selectedNpcId) as T
    }
}
