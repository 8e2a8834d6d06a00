/*
 * Loads an NPC's topics page by page for a paged list and keeps that list in step with topic
 * deletions posted on the event bus. requestData resets or advances a page number and a cursor
 * holding the last topic's id and creation time, asks TopicNavigator for ten topics, and returns a
 * LoadResult that convertResponse turns into list rows. The view model is registered on EventBus
 * from creation until onCleared, so deletions reach the adapter on the main thread.
 * requestForQuest starts a quest off the main thread and reports the outcome on Main.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.topic.QuestExtra
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConversationTopicListViewModel(val npc: NpcInfo) : PagedListViewModel() {

    init {
        // Its @Subscribe handlers (TopicRef (a deleted topic)) hear the bus while the view model lives.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
    }

    private var pageNumber: Int = 0
    /**
     * With cursorTime, this is the id of the last topic on the last page that loaded; both are 0
     * before the first page and after a refresh.
     */
    private var cursorTopicId: Long = 0
    private var cursorTime: Long = 0

    override val isRefreshEnabled = true

    override val isFooterEnabled = true

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        // An items value that is not a List yields no rows.
        return (data.items as? List<TopicItemBean>)?.let { buildTopicItems(it, refresh) } ?: emptyList()
    }

    /**
     * Every row gets the same flag: whether any topic is in progress. On refresh that is looked up
     * in the fresh page, and on a later page in the rows already shown, so page 2 rows get true
     * when page 1 held an in-progress topic.
     */
    private fun buildTopicItems(topicList: List<TopicItemBean>, refresh: Boolean): List<NpcTopicListItemBinder.Item> {
        val inProgressTopic = if (refresh) {
            topicList.firstOrNull { it.isInProgress() }
        } else {
            adapter.items.firstOrNull {
                it is NpcTopicListItemBinder.Item && it.conversationInfo.isInProgress()
            }
        }
        return topicList.map { topic ->
            NpcTopicListItemBinder.Item(topic, npc, inProgressTopic != null)
        }
    }

    private fun toListData(response: TopicListResp?, isCache: Boolean, page: Int): LoadResult {
        // A missing response, or one whose baseResp fails isCountZero, shows a toast on Main, yet
        // a LoadResult still comes back, with success false and no items.
        if (response == null || !response.baseResp.isCountZero()) {
            viewModelScope.launch(AppDispatchers.main()) { MainThreadRunner.toastOnActivity(R.string.network_error_retry) }
        }
        val success = response?.baseResp?.isCountZero() ?: false
        val hasMore = response?.hasMore ?: false
        val data = response?.topicList ?: emptyList()
        return LoadResult(success, hasMore, data, isCache, page)
    }

    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult {
        if (refresh) {
            pageNumber = 0
            cursorTopicId = 0
            cursorTime = 0
        }
        val response = toListData(
            ServiceLocator.getFirst<TopicNavigator>()
                .loadTopics(npc.npcGroupId, pageNumber, lastTimeStamp = cursorTime, lastTopicId = cursorTopicId, size = 10), false, pageNumber
        )
        // The page number and cursor move only on success, so a failed page is requested again
        // with the same values.
        if (response.success) {
            pageNumber += 1
            // The cursor comes from the last topic in the page; if its topicMeta is null, the old
            // cursor stays.
            response.items.findLast { it is TopicItemBean }?.let {
                it as TopicItemBean
                it.topicMeta?.let { beanTopicMeta ->
                    cursorTopicId = beanTopicMeta.topicId
                    cursorTime = beanTopicMeta.createTime
                }
            }
        }

        return response
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicDeleteEvent(event: TopicRef) {
        val data = adapter.items.toMutableList()
        val topicItemList: MutableList<NpcTopicListItemBinder.Item> = mutableListOf<NpcTopicListItemBinder.Item>().also {
            for (item in data) {
                if (item is NpcTopicListItemBinder.Item) {
                    it.add(item)
                }
            }
        }
        val bean = topicItemList.firstOrNull { topicItem ->
            topicItem.conversationInfo.topicMeta?.topicId == event.topicId
        }
        // Only the first row with the deleted topic's id is removed; when no topic rows remain and
        // a footer exists, the list becomes just that footer.
        if (bean != null) {
            data.remove(bean)
            if (data.isEmpty() || data.all { it !is NpcTopicListItemBinder.Item }) {
                footer?.let {
                    data.clear()
                    data.add(it)
                }
            }
            adapter.items = data
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns without a request when the topic's questId is missing or not valid. The request runs on Default
     * and its result is handled on Main. A null response or a non-zero status shows a toast and
     * skips doOnSuccess.
     */
    fun requestForQuest(topicItemBean: TopicItemBean, withMemory: Boolean, doOnSuccess: () -> Unit) {
        // The quest of the NPC's link to this topic.
        val questId = topicItemBean.npcInformation?.questId?.takeIf { it > 0 } ?: return

        viewModelScope.launch(AppDispatchers.main()) {
            val startSuccess = withContext(AppDispatchers.background()) {
                ConversationRepository.startQuest(npc.npcGroupId, questId, withMemory, QuestExtra(0))
                    ?.baseResp?.statusCodeValue == 0
            }
            if (startSuccess) {
                // Without memory, a MemoryClearAction for this NPC is posted before doOnSuccess
                // runs.
                if (!withMemory) {
                    EventBus.getDefault().post(
                        MemoryClearAction(ChatSource.FROM_CONVERSATION_SWITCHING_TOPIC, npc.npcGroupId, null)
                    )
                }
                doOnSuccess.invoke()
            } else {
                MainThreadRunner.toastOnActivity(R.string.network_error_retry)
            }
        }
    }

    /**
     * Ignores modelClass and always builds this view model for npc.
     */
    class Factory(val npc: NpcInfo) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ConversationTopicListViewModel(npc) as T
        }
    }
}
