package unnamed

import androidx.annotation.WorkerThread

/**
 * Pages through the topics the user created (TopicListRepository.getMyTopicList).
 */
class MyTopicListSource : MyTopicLoadable {

    private var page = 0

    /**
     * A refresh starts again from page 0; the index advances only on a successful page, so a
     * failed one is asked again.
     */
    @WorkerThread
    override fun loadMyTopicListAsync(refresh: Boolean, firstRefresh: Boolean): LoadResult {
        if (refresh) page = 0
        val response = TopicListRepository.getMyTopicList(page, size = PAGE_SIZE)
        val result = with(TopicListRepository) { response.buildPageState(false, page) }
        if (result.success) page++
        return result
    }

    companion object {
        /** Topics asked for per page. */
        const val PAGE_SIZE = 10
    }
}
