/*
 * Backs a sheet that links a chosen topic to npcBean. On creation it fetches the "my topic" list
 * and the first hot-topic page concurrently, then posts one mixed row list to items. Paging state
 * (pageIndex, isHasMore, isLoading) is shared by the initial load and onLoadMore, and a trailing
 * EmptyItem row stands for "more pages exist". Selection is single-choice and mirrored into
 * selectionState. onLinkNpcClick hands the selected topic to UgcNavigator and dismisses the sheet.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.safeDismiss
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class TopicConnectViewModel(val npcBean: NpcBean) : BaseViewModel() {

    /**
     * Next hot-topic page to request; it advances only when a page reports more data.
     */
    private var pageIndex = 0
    private var isLoading = false
    /**
     * Starts true so the first page can load. It is cleared once a page says hasMore is false or
     * returns no topics.
     */
    private var isHasMore = true

    val items = MutableLiveData<List<Any>>()
    /**
     * Holds whether the last tapped item ended up selected.
     */
    val selectionState = MutableLiveData(false)

    init {
        viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
            val myTopicAsyncJob = async { requestFirstPage() }
            // Runs alongside the other request. requestPage also updates pageIndex and isHasMore,
            // which the code below reads after both finish.
            val hotTopicAsyncJob = async { requestPage() }

            // wait both jobs finish
            awaitAll(myTopicAsyncJob, hotTopicAsyncJob)

            // A TopicLoader row always heads the list, even when both requests return nothing.
            val list = mutableListOf<Any>(TopicLoader.Item())
            val myTopicAsyncJobList = myTopicAsyncJob.await().map {
                TopicItemViewHolderData.Item(it, true)
            }

            if (myTopicAsyncJobList.isNotEmpty()) {
                val section = listOf(SectionHeaderItem.Item(ContextUtils.getString(R.string.origin_created_by_me)))
                list.addAll(section)
                list.addAll(myTopicAsyncJobList)
            }

            // By default mark the last topic of 'my topic list' items as requiring a divider.
            myTopicAsyncJobList.lastOrNull()?.generateDivider = true

            // Only topicType 1 entries are kept. isHasMore was computed from the unfiltered page,
            // so a page with no type-1 topics can still add an EmptyItem.
            val hotTopicAsyncJobList = hotTopicAsyncJob.await().filter { it.topicType == 1 }.map {
                TopicItemViewHolderData.Item(it, isHotTopic = true)
            }

            if (hotTopicAsyncJobList.isNotEmpty()) {
                val section = listOf(SectionHeaderItem.Item(ContextUtils.getString(R.string.hot_topic)))
                list.addAll(section)
                list.addAll(hotTopicAsyncJobList)
            }

            // onLoadMore removes this trailing row before it appends the next page.
            if (isHasMore) {
                list.add(EmptyItem.Item())
            } else {
                // Since it's the end of list, mark the last hot topic item as requiring a divider.
                hotTopicAsyncJobList.lastOrNull()?.generateDivider = true
            }

            items.postValue(list)
        }
    }

    private fun requestFirstPage(): List<TopicItemBean> {
        // Fetches a fixed window of offset 0 and 20 items; a null response yields an empty list.
        val pb = TopicListRepository.getMyTopicList(0, 20)
        return pb?.topicList ?: emptyList()
    }

    private fun requestPage(isAutoRefresh: Boolean = true): List<TopicItemBean> {
        val mode = if (isAutoRefresh) {
            RefreshMode.AUTO_REFRESH
        } else {
            RefreshMode.UP_LOAD_MORE
        }
        val pb = TopicListRepository.getTopicListPage(pageIndex, mode.alias)
        // The double negation reduces to isCountZero() on baseResp being true. Otherwise an empty
        // list is returned and the paging state is left unchanged.
        if (!(pb?.baseResp.isCountZero().not())) {
            // Example: hasMore true with an empty topicList sets isHasMore to false, and so does
            // hasMore false or null.
            isHasMore = pb?.hasMore.let { pageHasMore ->
                when (pageHasMore) {
                    true -> !pb?.topicList.isNullOrEmpty()
                    // if hasMore is false, we treat it as the last page.
                    else -> false
                }
            }
            if (isHasMore) {
                pageIndex++
            }
            // even if isHasMore is false, return the topic list (it might have items)
            return pb?.topicList ?: return emptyList()
        }
        return emptyList()
    }

    fun onItemSelected(itemData: TopicItemViewHolderData.Item) {
        items.value?.filterIsInstance<TopicItemViewHolderData.Item>()?.forEach {
            // Toggles the tapped item and clears every item with a different id. The !! requires
            // selectState to already hold a value.
            it.selectState.value = if (it.id == itemData.id) !it.selectState.value!!
            else false
        }
        selectionState.value = itemData.selectState.value
    }

    fun onLinkNpcClick(fragment: TopicConnectBottomSheetFragment) {
        // Only the first selected topic item is used; if none is selected, nothing happens.
        items.value?.filterIsInstance<TopicItemViewHolderData.Item>()?.firstOrNull {
            it.selectState.value == true
        }?.let { item ->
            val ugcNavigator = ServiceLocator.getFirst(UgcNavigator::class.java)
            ugcNavigator.launchUgcTopicPage(
                fragment.context,
                TopicType.LinkNpcAndTopic,
                UgcTopic(
                    item.topicItem.topicMeta?.topicId,
                    item.topicItem.topicMeta?.topicName,
                    item.topicItem.topicMeta?.topicBody
                ),
                UgcNpc(
                    npcId = npcBean.npcGroupId,
                    name = npcBean.name,
                    portrait = npcBean.portrait
                ),
                UgcEventParams(
                    entrance = if (item.isHotTopic) "relate_topic_popover_hot" else "relate_topic_popover_mine",
                    eventPage = "home_page"
                )
            )
            // The sheet is dismissed only after the navigation call.
            fragment.safeDismiss()
        }
    }

    fun onLoadMore() {
        // isLoading blocks overlapping loads, and isHasMore stops requests after the last page.
        if (!isLoading && isHasMore) {
            isLoading = true

            viewModelScope.launch(AsyncHandlers.primaryDispatcher) {
                // Works on a copy of the current rows and posts it back when done.
                items.value?.toMutableList()?.let {
                    // Passing false selects UP_LOAD_MORE mode.
                    val list = requestPage(false).filter { it.topicType == 1 }.map { item ->
                        TopicItemViewHolderData.Item(item, isHotTopic = true)
                    }.toMutableList()

                    // The trailing load-more row goes before the next page is appended.
                    it.removeLastOrNull()
                    (it.lastOrNull() as? TopicItemViewHolderData.Item)?.generateDivider =
                        isHasMore.not() && list.isEmpty()

                    // Example: if paging has ended and the new page is empty, the old last item
                    // keeps the divider. Otherwise the last appended item carries it when
                    // isHasMore is false.
                    it.addAll(list)
                    (it.lastOrNull() as? TopicItemViewHolderData.Item)?.generateDivider =
                        isHasMore.not()
                    // add empty item if there is more to load
                    if (isHasMore) {
                        it.add(EmptyItem.Item())
                    }
                    items.postValue(it)
                    // Reset only after posting, so the next load starts from the updated list.
                    isLoading = false
                }
            }
        }
    }

    /**
     * Supplies npcBean to the ViewModel. The unchecked cast returns a TopicConnectViewModel for
     * whatever class is requested.
     */
    class TopicConnectViewModelFactory(private val npcBean: NpcBean) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TopicConnectViewModel(npcBean) as T
        }
    }

}
