/*
 * A paged list view model that loads one NPC rank list by rankId and turns it into list items: a
 * header built from the whole list, then one rank row for each entry after the first three. The
 * nested factory lets a ViewModelProvider build it with that rankId.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RankPagingSource(val rankId: Long) : PagedListViewModel() {
    init {
        adapter.addDelegate(RankItemDelegate())
    }

    override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): PageResult {
        val resp = NpcRepository.instance.getNpcRankList(rankId)
        return PageResult(resp?.baseResp.isCountZero(), false, resp?.payload?.list ?: emptyList())
    }

    override fun convertResponse(data: PageResult, refresh: Boolean): List<IItem> {
        // The cast checks only that items is a List; the element types go unchecked.
        val npcRankItemList = data.items as? List<NpcForRank>
        val resultList: MutableList<IItem> = mutableListOf()
        if (npcRankItemList == null) {
            return emptyList()
        }
        resultList.add(NpcRankHeaderItem(npcRankItemList))
        // Indexes 0 to 2 appear only in the header. Index i becomes rank i + 1, so index 3 is rank
        // 4.
        if (npcRankItemList.size > 3) {
            for (i in 3 until npcRankItemList.size) {
                val rankNum = i + 1
                val item = npcRankItemList[i]
                val npcItem = NpcRankItem(item, rankNum)
                resultList.add(npcItem)
            }
        }
        return resultList
    }

    class RankViewModelFactory(
        private val rankId: Long
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return RankPagingSource(rankId) as T
        }
    }
}
