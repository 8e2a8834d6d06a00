/*
 * Loads the notices of one group from NoticeApi in pages of 10 and turns them into items for a
 * paged list. requestData tracks the next page index and returns the requested index in the
 * LoadResult, and convertResponse uses it to number item positions. On the general notice page, a
 * service-notice entry is added at construction and again at the head of every successful refresh.
 * fetchGroupInfo fills that entry's badge, text and time from the group's info in the background.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.notice.impl.R
import kotlinx.coroutines.launch

class NoticeListViewModel(
        private val highlightId: Long?,
        /** Which notices are listed: NoticeApi.TYPE_GENERAL (the notice page) or TYPE_GROUP (service notices). */
        private val group: Int = NoticeApi.TYPE_GENERAL
) : PagedListViewModel() {

    /**
     * Ignores modelClass and always builds a NoticeListViewModel with the given highlight id and
     * group.
     */
    class Factory(private val highlightId: Long?, private val group: Int = NoticeApi.TYPE_GENERAL) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return NoticeListViewModel(highlightId, group) as T
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }

    private val canRefresh = true
    private val canLoadMore = true
    /**
     * Next page to request: it is reset to 0 on refresh and advanced only after a successful
     * response whose hasMore is true.
     */
    private var pageIndex = 0

    /** The service notices' entry; a refreshed notice page keeps it above its first page. */
    private val serviceEntry = ServiceEntryItemBinder.Item()

    /**
     * The service entry item is added before any page of the notice page (not of the service
     * notices themselves). Group info then updates it asynchronously.
     */
    init {
        if (group == NoticeApi.TYPE_GENERAL) {
            adapter.addToBottom(serviceEntry)
            fetchGroupInfo()
        }
    }

    /**
     * Both backing flags are the constant true, so load more and the footer are always enabled.
     */
    override val isLoadMoreEnabled get() = canRefresh

    override val isFooterEnabled get() = canLoadMore

    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult {
        if (refresh) {
            pageIndex = 0
        }
        val response = NoticeApi.getNoticeMessages(group, pageIndex, PAGE_SIZE)
        return if (response != null) {
            // The response is turned into items only when isCountZero() holds; a null response or
            // any other base response yields a default LoadResult.
            if (response.baseResp.isCountZero()) {
                LoadResult(
                        true,
                        response.hasMore ?: false,
                        response.notices ?: emptyList(),
                        false,
                        pageIndex
                ).apply {
                    // apply runs after the result is built, so the result carries the page just
                    // requested. Example: fetching page 2 with hasMore true returns page 2 and
                    // leaves pageIndex at 3.
                    if (response.hasMore == true) {
                        pageIndex += 1
                    }
                }
            } else LoadResult()
        } else LoadResult()
    }

    private fun fetchGroupInfo() {
        // Runs on AppDispatchers.primaryDispatcher, so the values are set with postValue, which
        // LiveData accepts from any thread.
        viewModelScope.launch(AppDispatchers.primaryDispatcher) {
            val groupInfo = NoticeApi.getGroupInfo(NoticeApi.TYPE_GROUP)
            if (groupInfo?.baseResp.isCountZero()) {
                // Looks the entry up among the adapter's current items; if none is there, nothing
                // is updated.
                val item = adapter.items.firstOrNull { it is ServiceEntryItemBinder.Item } as? ServiceEntryItemBinder.Item
                item?.apply {
                    // The badge shows when there are new messages, and the text switches between
                    // the count message and the default one.
                    badgeLive.postValue(groupInfo!!.newMsgCount > 0)
                    textLive.postValue(
                            if (groupInfo.newMsgCount > 0) {
                                ContextUtils.getString(R.string.service_notice_new_msgs, TimeFormatUtils.formatCount(groupInfo.newMsgCount))
                            } else {
                                ContextUtils.getString(R.string.service_notice_text)
                            }
                    )
                    // The time is posted only for a positive lastTime; otherwise the entry keeps
                    // any earlier time.
                    if (groupInfo.lastTime > 0) {
                        timeLive.postValue(NoticeUtils.formatTime(groupInfo.lastTime))
                    }
                }
            }
        }
    }

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        // Positions are absolute across pages: page 2 numbers its items from 20.
        var index = data.page * PAGE_SIZE
        return data.items
                .filterIsInstance<Notice>()
                .mapNotNull {
                    // Marks the notice that matches highlightId; a null id marks none.
                    val h = highlightId != null && highlightId == it.noticeId
                    // The position is taken before the card type is checked, so a dropped notice
                    // still uses up a position.
                    val map: MutableMap<String, Any> = mutableMapOf(
                            "position" to index++,
                            "notice_id" to it.noticeId,
                            "notice_type" to it.noticeType,
                            "event_page" to "notice_page",
                            "type" to "element_view",
                            "is_valid" to 1
                    )
                    when (NoticeUtils.getCardType(it.noticeType)) {
                        MessageCardType.TOPIC_REVIEW_STATUS_BLOCK,
                        MessageCardType.TOPIC_REVIEW_STATUS_SELF,
                        MessageCardType.NPC_REVIEW_STATUS_BLOCK,
                        MessageCardType.NPC_REVIEW_STATUS_SELF,
                        MessageCardType.MEMORY_REVIEW_STATUS_BLOCK,
                        MessageCardType.MEMORY_REVIEW_STATUS_SELF,
                        MessageCardType.MEMORY_LIKED,
                        MessageCardType.OPINION_REVIEW_STATUS_BLOCK,
                        MessageCardType.OPINION_REVIEW_STATUS_SELF -> TextNoticeDelegate.NoticeItem(it, h, map)

                        MessageCardType.ACTIVITY -> NoticeAdapter.NoticeItem(it, h, map)

                        MessageCardType.NPC_CONNECTED,
                        MessageCardType.NEW_TOPIC_OPINION -> {
                            // Notices of these types that have no npc are dropped from the list.
                            val npc = it.npc ?: return@mapNotNull null
                            map["npc_id"] = npc.npcGroupId
                            it.topicMeta?.apply { map["topic_id"] = topicId }
                            NpcNoticeDelegate.NpcNoticeItem(it, npc, h, map)
                        }
                        MessageCardType.UNSUPPORTED -> {
                            // Unsupported notices are still listed, but they are tagged with
                            // is_valid 2.
                            map["is_valid"] = 2
                            UnsupportedNoticeAdapter.UnsupportedNoticeItem(it.noticeId, it.timestamp, h, map)
                        }
                        // Day report items get neither the highlight flag nor the event map.
                        MessageCardType.TOPIC_ADD_OPINION_DAY_REPORT ->
                            TopicAddOpinionReportAdapter.ReportItem(it)

                        MessageCardType.MEMORY_LIKE_DAY_REPORT ->
                            NoticeMemoryLinkAdapter.MemoryLinkItem(it)

                        MessageCardType.NPC_LINK_DAY_REPORT ->
                            NpcLinkAdapter.NpcLinkItem(it)
                    }
                }.let { notices ->
                    if (refresh && data.success && group == NoticeApi.TYPE_GENERAL) listOf(serviceEntry) + notices else notices
                }
    }
}
