package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.PageParam

/**
 * The recommended NPC feed (`/npc/api/get_rec_feed`, pages from 0, filtered by
 * [NpcRepository2.npcFilterOption]). The first page starts with the banners of
 * `/for_user/banner/list`, the ranking entry (the best NPCs
 * of `/npc/api/get_rank_list`, left out when empty), the header and the filter row; then NPC
 * cards; the footer follows once no page is left.
 */
class NpcRecommendViewModel(val eventParam: ListPageEventParam) : PagedListViewModel() {

    override val isRefreshEnabled: Boolean = true
    override val isLoadMoreEnabled: Boolean = true

    private var pageIndex = 0
    private var loadedCount = 0
    private var topRanked: List<NpcForRank> = emptyList()
    private var banners: List<BannerList.Banner> = emptyList()

    /** Loads the first page again without the skeleton (the page came back, a message came in). */
    fun refresh() {
        if (loadState.value == LoadState.REFRESH) return
        refresh(first = false)
    }

    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult {
        val mode = when {
            byDispatch -> RefreshMode.BUTTON_REFRESH
            refresh && firstRefresh -> RefreshMode.AUTO_REFRESH
            refresh -> RefreshMode.DOWN_REFRESH
            else -> RefreshMode.UP_LOAD_MORE
        }
        if (mode != RefreshMode.UP_LOAD_MORE) {
            pageIndex = 0
            loadedCount = 0
            topRanked = runCatching { NpcRepository2.instance.getRankList(-1L)?.npcs }.getOrNull().orEmpty().take(3)
            banners = runCatching { NpcRepository2.instance.getBannerList()?.banners }.getOrNull().orEmpty()
        }
        val resp = NpcRepository2.instance.getRecFeed(pageIndex, mode)
        val npcs = resp?.items.orEmpty().mapNotNull { it.npcCard?.npc }
        val success = resp != null && (resp.baseResp == null || resp.baseResp.isSuccess())
        return LoadResult(success = success, hasMore = resp?.hasMore == true, items = npcs, page = pageIndex)
    }

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        @Suppress("UNCHECKED_CAST")
        val npcs = data.items as? List<NpcBean> ?: emptyList()
        val page = data.page
        val result = mutableListOf<ListItem>()
        if (refresh) {
            banners.forEach { result += BannerHeaderAdapter.BannerHeaderItem(it, isSingle = banners.size == 1) }
            if (topRanked.isNotEmpty()) result += NpcRankItemBinder.NpcRankItem(Rank(id = -1L), topRanked)
            val filter = NpcRepository2.npcFilterOption
            result += NpcTitleBinder.NpcTitleItem(filter)
            result += NpcMoreBinder.NpcMoreItem(filter)
        }
        npcs.forEachIndexed { index, bean ->
            result += NpcBigCardAdapter.NpcCardItem(
                npcBean = bean,
                type = ByRecommend,
                pageParam = PageParam(pageIndex = page, indexInPage = index, indexInAll = loadedCount + index),
                commonEventParam = mutableMapOf(
                    "event_page" to eventParam.eventPage,
                    "tab" to eventParam.tab,
                    "npc_id" to bean.npcGroupId,
                    "position" to index,
                    "page_index" to page,
                ),
            )
        }
        if (data.success) {
            pageIndex = page + 1
            loadedCount += npcs.size
        }
        if (data.success && !data.hasMore && (npcs.isNotEmpty() || !refresh)) {
            result += NpcFooterBinder.NpcFooterItem(eventParam.eventPage, eventParam.tab)
        }
        return result
    }

    /** Builds the view model for the page's [eventParam]. */
    class Factory(private val eventParam: ListPageEventParam) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NpcRecommendViewModel(eventParam) as T
    }
}
