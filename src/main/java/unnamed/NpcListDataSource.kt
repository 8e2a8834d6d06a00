package unnamed

import unnamed.NpcItemViewModel.ItemState

class NpcListDataSource : PagedListViewModel() {

    private var pageIndex = 0
    override val isLoadMoreEnabled = true
    private val noMoreItem = NoMoreItem()
    override val isFooterEnabled = true

    override val moreItem: NoMoreItem get() = noMoreItem

    @Suppress("UNCHECKED_CAST")
    override fun convertResponse(
        data: PageResult,
        isFirstRefresh: Boolean
    ): List<Identifiable> {
        return (data.items as? List<Identifiable>) ?: emptyList()
    }

    /**
     * Resets to page 0 on a first refresh. The page index moves on only when the response's
     * baseResp passes isCountZero, so a missing or failing response asks for the same page again.
     */
    private fun loadPage(isFirstRefresh: Boolean): Pair<Boolean, List<ItemState>> {
        if (isFirstRefresh) {
            pageIndex = 0
        }
        val response = ConversationRepository.fetchMemoryStatistics(pageIndex)
        val hasMore = response?.hasMore ?: false
        val npcList = response?.buildItems() ?: emptyList()
        val pageResult: Pair<Boolean, List<ItemState>>

        // Both branches return the same pair. Only the next page index differs between them.
        pageIndex = if (response?.baseResp?.isCountZero() == true) {
            pageResult = Pair(hasMore, npcList)
            this.pageIndex + 1
        } else {
            pageResult = Pair(hasMore, npcList)
            this.pageIndex
        }

        return pageResult
    }

    /**
     * npcList and statisticList are paired by index, so a size mismatch, an empty list or a
     * failing baseResp gives no items.
     */
    private fun MemoryListResponse.buildItems(): List<ItemState> {
        if (!this.baseResp.isCountZero())
            return emptyList()

        val npcList = this.npcList
        if (npcList.isNullOrEmpty())
            return emptyList()
        val memoryCount = statisticList
        if (memoryCount.isNullOrEmpty())
            return emptyList()
        if (npcList.size != memoryCount.size)
            return emptyList()
        return npcList.mapIndexedNotNull { index, npc ->
            val account = npc.getImAccount()
            val unreadCount = (ImConversationManager.findConversation(account)?.unreadCount ?: 0)
            val lastMessage = ImConversationManager.loadLastMessage(account)
            // More than one unread message always shows the item. Exactly one shows it only if the
            // last message is text or media, and zero hides it.
            val needShow = unreadCount > 1 || unreadCount == 1 && lastMessage?.isTextOrMedia() == true
            if (needShow) ItemState(npc, memoryCount[index], unreadCount, mutableMapOf()) else null
        }.sortedWith(MessageTimeComparator)
    }

    /**
     * refresh is used as the first-refresh flag, and the result always reports success.
     */
    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): PageResult {
        val (hasMore, npcList) = loadPage(refresh)
        return PageResult(
            success = true,
            hasMore = hasMore,
            items = npcList
        )
    }

    private object MessageTimeComparator : Comparator<ItemState?> {

        override fun compare(o1: ItemState?, o2: ItemState?): Int {
            if (o1 == null) return -1
            if (o2 == null) return -1
            if (o1.isTop) return 1

            // A missing last message counts as timestamp 0. A larger timestamp returns -1, so
            // newer conversations sort first.
            val last1 = ImConversationManager.loadLastMessage(o1.npc.getImAccount())?.serverTimeMs ?: 0L
            val last2 = ImConversationManager.loadLastMessage(o2.npc.getImAccount())?.serverTimeMs ?: 0L
            return if (last1 > last2) -1 else 1
        }
    }
}
