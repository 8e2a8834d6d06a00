/*
 * Loads the user's own created NPCs page by page into a paged list and turns each one into a big
 * card item that carries its page position and tracking parameters. requestData picks a
 * RefreshMode from its flags and calls doRequest. doRequest resets or keeps the paging counters,
 * records the page the request starts from, fetches, and advances the counters on success.
 * convertResponse then builds cards from those recorded start values, so it must follow its own
 * doRequest. Deletions and teenager-mode switches arrive over EventBus, which holds this view
 * model from creation until onCleared.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.npc.api.ByOwnCreated
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.PageParam
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NpcMyListViewModel(
    val eventParam: ListPageEventParam
) : PagedListViewModel() {

    init {
        // Its @Subscribe handlers (NpcDeleteEvent and TeenagerEvent) hear the bus while the view model lives.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the bus would keep a reference to the cleared view model and keep calling
        // its handlers.
        EventBus.getDefault().unregister(this)
    }

    override val isRefreshEnabled: Boolean = true
    override val isLoadMoreEnabled: Boolean = true
    override val moreItem: NoMoreItem = NoMoreItem("")
    override val isFooterEnabled: Boolean = true
    /**
     * The next page to ask for and the number of items already received. Both advance only after a
     * successful response.
     */
    private var pageIndex = 0
    private var loadedCount = 0
    /**
     * A snapshot of where the latest request started, read by toCardItems to number the cards.
     */
    private var requestPageIndex = 0
    private var requestLoadedCount = 0
    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        // The cast checks only that items is a List. A null or non-list value yields no cards.
        return (data.items as? List<NpcBean>)?.toCardItems() ?: emptyList<ListItem>()
    }

    override suspend fun requestData(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean
    ): LoadResult {
        // byDispatch wins over the other flags. For example, refresh=true with firstRefresh=true
        // gives AUTO_REFRESH, and refresh=false gives UP_LOAD_MORE whatever firstRefresh is.
        val fetchType = when {
            byDispatch -> RefreshMode.BUTTON_REFRESH
            refresh && firstRefresh -> RefreshMode.AUTO_REFRESH
            refresh && !firstRefresh -> RefreshMode.DOWN_REFRESH
            else -> RefreshMode.UP_LOAD_MORE
        }
        // Only the LoadResult half of the pair is returned.
        return doRequest(firstRefresh, fetchType).second
    }

    // 实际请求数据
    private fun doRequest(
        pageStart: Boolean,
        fetchType: RefreshMode
    ): Pair<Boolean, LoadResult> {
        // Every mode other than load more restarts from page 0 and a count of 0.
        if (fetchType != RefreshMode.UP_LOAD_MORE) {
            pageIndex = 0
            loadedCount = 0
        }
        // The snapshot is taken before the counters advance, so cards are numbered from the page
        // they came from.
        requestPageIndex = pageIndex
        requestLoadedCount = loadedCount
        // The cache is bypassed for every refresh mode and used only for load more.
        val contactResp = NpcRepository2.instance.getMyNpcList(page = pageIndex, ignoreCache = fetchType != RefreshMode.UP_LOAD_MORE)

        val isSuccess = contactResp?.baseResp.isCountZero()
        // A null response gives hasMore false and an empty list.
        val hasMore = contactResp?.hasMore ?: false
        val contactList = contactResp?.npcList ?: emptyList()
        // 计算下次分页加载的请求页码
        if (contactResp?.baseResp?.isCountZero() == true) {
            pageIndex += 1
            loadedCount += contactList.size
        }
        return Pair(
            false, LoadResult(
                success = isSuccess,
                hasMore = hasMore,
                items = contactList
            )
        )
    }

    /**
     * Uses the pageIndex and loadedCount that the last request started from. With loadedCount 20,
     * the third card (index 2) gets index 22.
     */
    private fun List<NpcBean>.toCardItems(): List<ListItem> {
        return mapIndexed { index: Int, bean: NpcBean ->
            NpcBigCardAdapter.NpcCardItem(
                npcBean = bean,
                type = ByOwnCreated,
                pageParam = PageParam(
                    pageIndex = requestPageIndex,
                    indexInPage = index,
                    indexInAll = requestLoadedCount + index
                ),
                commonEventParam = mutableMapOf(
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab,
                    "npc_id" to bean.npcGroupId,
                    "position" to index,
                    "page_index" to requestPageIndex,
                    "page_size" to 10
                )
            )
        }
    }

    /**
     * Starts from the user service's current teenager mode and is then overwritten by each
     * TeenagerEvent.
     */
    private val teenagerModeLive: MutableLiveData<Boolean> =
        MutableLiveData(ServiceLocator.getFirst(UserService::class.java).isTeenagerModeOn())

    /**
     * 删除NPC
     */
    fun deleteNpc(npcBean: NpcBean) {
        // The loading state is replaced with TextContent on the main thread once the delete call
        // returns, whether it succeeded or failed.
        loadingState.value = LoadingState()
        // The network call runs on the background dispatcher, and all state and UI updates switch
        // back to main.
        viewModelScope.launch(AppDispatchers.background()) {
            val deleteNpcResp = NpcRepository2.instance.deleteNpc(npcBean.npcGroupId)
            withContext(AppDispatchers.main()) {
                loadingState.value = TextContent()
                if (deleteNpcResp?.baseResp.isCountZero()) {
                    // This view model receives the same event in onNpcDeleteEvent, which removes
                    // the deleted card from its own list.
                    EventBus.getDefault().post(NpcDeleteEvent(npcBean.npcGroupId, npcBean.imAccount))
                    // The pages that show the user's creation counts lower them.
                    EventBus.getDefault().post(UgcCountEvent(npcChange = UgcCountChange.REMOVE))
                    MainThreadRunner.toast(R.string.operation_success)
                } else {
                    // The server's message is shown when there is one; otherwise a generic network
                    // error is shown.
                    val tips = deleteNpcResp?.baseResp.getTextOrNull()

                    if (tips == null) {
                        MainThreadRunner.toast(R.string.network_error_retry)
                    } else {
                        MainThreadRunner.toast(tips)
                    }
                }
            }
        }
    }

    /**
     * 删除NPC成功 删除对应NPCItem
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcDeleteEvent(event: NpcDeleteEvent) {
        // Gathers every card whose npcGroupId matches the deleted id. Items that are not NPC cards
        // are skipped.
        val deleteList = mutableListOf<NpcBigCardAdapter.NpcCardItem>()
        adapter.items.forEachIndexed { _, it ->
            (it as? NpcBigCardAdapter.NpcCardItem)?.let { bean ->
                if (bean.npcGroupId == event.npcId) {
                    deleteList.add(bean)
                }
            }
        }
        // updateItems is called only when at least one card matched.
        if (deleteList.isNotEmpty()) {
            updateItems(deleteList)
        }
    }

    /**
     * 青少年模式切换
     */
    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        teenagerModeLive.value = event.open
        // The list is cleared at once, before the reload, so cards from the previous mode are gone
        // even if the reload fails.
        adapter.items = mutableListOf()
        adapter.notifyDataSetChanged()
        refresh(first = false)
    }

    class Factory(
        private val eventParam: ListPageEventParam
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds an NpcMyListViewModel with the stored event params, whatever modelClass is
            // asked for.
            return NpcMyListViewModel(eventParam) as T
        }
    }

}
