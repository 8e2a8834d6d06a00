/*
 * Drives a paged topic list in one of three modes (hot topics, the user's created topics, or one
 * NPC's topics), chosen by constructor flags. Through overrides of the paging base class,
 * requestData picks the matching source for each page, and convertResponse turns that page into
 * adapter rows tagged with analytics parameters. While alive, the view model listens on EventBus
 * for NPC deletions. deleteTopic sends a delete request off the main thread, then removes the
 * matching rows on the main thread. The nested factory passes the flags through to
 * ViewModelProvider.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.topic.impl.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicListViewModel(
    val isHotTopicList: Boolean,
    val isMyTopicList: Boolean,
    val isNpcTopicList: Boolean,
    val isMyNpc: Boolean,
    val npcId: Long = 0L,
) : PagedListViewModel(), LoadStrategy, NpcLoadable, MyTopicLoadable {

    init {
        // Its @Subscribe handlers (NpcDeleteEvent) hear the bus while the view model lives.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the register call in init, so the bus stops delivering events to a cleared
        // view model.
        EventBus.getDefault().unregister(this)
    }

    private val hotTopicSource = HotTopicListLoader()
    private val myTopicSource = MyTopicListSource()
    private val npcTopicSource = NpcTopicSource()
    /**
     * Set by onNpcDeleteEvent in the my-topics mode instead of removing rows; nothing in this
     * class clears it.
     */
    var isPendingRefresh: Boolean = false
    private val isHotOrMyTopicList = isHotTopicList || isMyTopicList
    /**
     * Hot takes precedence over my-topics, and every other case falls through to the NPC names, so
     * both flags true gives home_discovery_topic.
     */
    val tabName = when {
        isHotTopicList -> "home_discovery_topic"
        isMyTopicList -> "mine_create_topic"
        else -> "npc_detail_topic"
    }
    val pageName = when {
        isHotTopicList -> "home_page"
        isMyTopicList -> "mine_create_page"
        else -> "npc_detail_page"
    }

    val isMyNpcTopicList: Boolean
        get() = isNpcTopicList && isMyNpc

    /**
     * Only the hot and my-topics lists allow refresh; the NPC list does not.
     */
    override val isRefreshEnabled: Boolean
        get() = isHotOrMyTopicList

    override val isFooterEnabled: Boolean = true

    /**
     * The footer text is null for the hot list and an empty string otherwise; requestData also
     * checks whether this footer is in the adapter to detect the end of the list.
     */
    override val footer: BaseItemAdapter.AdapterItem =
        BaseItemAdapter.AdapterItem(text = if (!isNpcTopicList && !isMyTopicList) null else "")

    override val isLoadMoreEnabled: Boolean = true

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        // Items that are not TopicItemBean are dropped, and index is the position within this page
        // only.
        return data.items.mapIndexedNotNull { index, item ->
            val eventParams = mapOf(
                "page_index" to data.page,
                "position" to index,
                "event_page" to pageName,
                "tab" to tabName,
            )
            val listItem: ListItem? = if (item is TopicItemBean) {
                // A topicType 2 item with a banner becomes a banner row; a type 2 item without a
                // banner, or any other type, becomes a normal topic row.
                if (item.topicType != 2 || item.banner == null) {
                    TopicListAdapter.TopicItem(isMyTopicList, isNpcTopicList, item, eventParams)
                } else {
                    TopicBannerAdapter.BannerItem(item.banner!!)
                }
            } else {
                null
            }
            listItem
        }
    }

    /**
     * The flags are checked in order: hot, then mine, then NPC. The NPC branch runs only when
     * npcId is positive, so the default 0 returns a default LoadResult without loading anything.
     */
    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult {
        return when {
            isHotTopicList -> loadHotTopicListAsync(refresh, firstRefresh, byDispatch)
            isMyTopicList -> loadMyTopicListAsync(refresh, firstRefresh)
            isNpcTopicList && npcId > 0L -> {
                val result = loadNpcTopicListAsync(refresh, firstRefresh, npcId)
                if (isMyNpcTopicList && result.success) {
                    // The adapter is touched only on the main dispatcher, and only for a
                    // successful load of the user's own NPC.
                    withContext(AppDispatchers.main()) {
                        // A refresh that returns items puts the add-topic row on top. An empty
                        // final refresh, or a load-more, appends it at the bottom only on the last
                        // page while the footer or more item is shown; for example, a load-more
                        // with hasMore false and the footer present adds it at the bottom.
                        if ((!result.hasMore && result.items.isEmpty()) || !refresh) {
                            if (!result.hasMore &&
                                (adapter.items.contains(footer) || moreItem?.let { adapter.items.contains(it) } == true)
                            ) {
                                adapter.addToBottom(AddTopicBinder.AddTopicItem())
                            }
                        } else {
                            adapter.addToTop(AddTopicBinder.AddTopicItem())
                        }
                    }
                }
                result
            }
            else -> LoadResult()
        }
    }

    override fun loadMore() {
        // This checks the hot source in every mode and skips paging while a hot-list fetch is
        // still running.
        if (!isHotTopicLoading()) {
            super.loadMore()
        }
    }

    /**
     * Delivered on the main thread because it reads and changes adapter.items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcDeleteEvent(event: NpcDeleteEvent) {
        if (isMyTopicList) {
            isPendingRefresh = true
        } else {
            // Rows whose bean or npcInformation is null never match, so they stay.
            val itemsToDelete = adapter.items
                .mapNotNull { item ->
                    (item as? TopicListAdapter.TopicItem)?.takeIf { topicItem ->
                        topicItem.bean?.npcInformation?.npcId == event.npcId
                    }
                }
            updateItems(itemsToDelete)
        }
    }

    fun deleteTopic(topicId: Long) {
        // Runs on the IO dispatcher because execute() blocks until the response arrives.
        viewModelScope.launch(AppDispatchers.io()) {
            // postValue is used because this coroutine is not on the main thread.
            loadingState.postValue(LoadingState())
            val requestJson = GsonProvider.toJsonObject(
                "public_topic_id" to topicId,
                "user_id" to AccountManager.getUserInfo().userId
            )
            val queryParams = emptyMap<String, Any>()
            val headers = emptyMap<String, String>()
            // Any exception during the request or parsing leaves result null, which ends in the
            // generic retry toast.
            val result: CommonResp? = try {
                val response = NetworkManager.api
                    .postJson("/for_user/topic/delete", queryParams.mapValues { it.value.toString() }, requestJson, headers)
                    .execute()
                val body = response.body()
                NetworkManager.responseHandler.recordResponse(response)
                NetworkManager.gson.fromJson<CommonResp>(body, object : TypeToken<CommonResp>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (result?.baseResp.isSuccess()) {
                // The events are posted from the IO thread before the rows are removed, so other
                // subscribers learn of the deletion too.
                EventBus.getDefault().post(TopicRef(topicId, AccountManager.getUserInfo().userId))
                EventBus.getDefault().post(UgcCountEvent(topicChange = UgcCountChange.REMOVE))
                withContext(AppDispatchers.main()) {
                    val itemsToDelete = adapter.items.mapNotNull { item ->
                        (item as? TopicListAdapter.TopicItem)?.takeIf { topicItem ->
                            topicItem.bean?.topicMeta?.topicId == topicId
                        }
                    }
                    updateItems(itemsToDelete)
                    MainThreadRunner.toastResource(R.string.operation_success)
                }
            } else if (result != null) {
                val baseResp = result.baseResp
                if (baseResp != null) {
                    val message = baseResp.getTextOrNull()
                    if (message != null) {
                        MainThreadRunner.toast(message)
                    } else {
                        MainThreadRunner.toastResource(R.string.network_error_retry)
                    }
                } else {
                    MainThreadRunner.toastResource(R.string.network_error_retry)
                }
            } else {
                MainThreadRunner.toastResource(R.string.network_error_retry)
            }
            // Clears the loading state after whichever branch above ran.
            loadingState.postValue(TextContent())
        }
    }

    override fun loadNpcTopicListAsync(refresh: Boolean, firstRefresh: Boolean, npcId: Long): LoadResult {
        return npcTopicSource.loadNpcTopicListAsync(refresh, firstRefresh, npcId)
    }

    /**
     * Because the method is an extension, with(hotTopicSource) brings the source's own member
     * extension into scope, and that extension is called with this view model as its receiver.
     */
    override fun TopicListViewModel.loadHotTopicListAsync(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean
    ): LoadResult {
        return with(this@TopicListViewModel.hotTopicSource) {
            this@loadHotTopicListAsync.loadHotTopicListAsync(refresh, firstRefresh, byDispatch)
        }
    }

    override fun loadMyTopicListAsync(refresh: Boolean, firstRefresh: Boolean): LoadResult {
        return myTopicSource.loadMyTopicListAsync(refresh, firstRefresh)
    }

    override fun isHotTopicLoading(): Boolean {
        return hotTopicSource.isHotTopicLoading()
    }

    /**
     * create ignores modelClass and always builds a TopicListViewModel from the stored flags, cast
     * to T.
     */
    class TopicListViewModelFactory(
        private val isHotTopicList: Boolean,
        private val isMyTopicList: Boolean,
        private val isNpcTopicList: Boolean,
        private val isMyNpc: Boolean,
        private val npcId: Long = 0L,
    ) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TopicListViewModel(
                isHotTopicList,
                isMyTopicList,
                isNpcTopicList,
                isMyNpc,
                npcId
            ) as T
        }
    }
}
