package unnamed

import androidx.annotation.WorkerThread

/**
 * Pages through one NPC's topics (TopicListRepository.getNpcTopicList). The server pages by
 * index and by a cursor: the creation time and id of the last topic shown.
 */
class NpcTopicSource : NpcLoadable {

    private var page = 0
    private var lastTimeStamp = 0L
    private var lastTopicId = 0L

    /**
     * A refresh starts again from page 0 with no cursor. The index and the cursor advance only on
     * a successful page, so a failed one is asked again with the same values.
     */
    @WorkerThread
    override fun loadNpcTopicListAsync(refresh: Boolean, firstRefresh: Boolean, npcId: Long): LoadResult {
        if (refresh) {
            page = 0
            lastTimeStamp = 0L
            lastTopicId = 0L
        }
        val response = TopicListRepository.getNpcTopicList(npcId, page, lastTimeStamp, lastTopicId, size = PAGE_SIZE)
        val result = with(TopicListRepository) { response.buildPageState(false, page) }
        if (result.success) {
            page++
            response?.topicList?.lastOrNull()?.topicMeta?.let { last ->
                if (last.createTime > 0) lastTimeStamp = last.createTime
                if (last.topicId > 0) lastTopicId = last.topicId
            }
        }
        return result
    }

    companion object {
        /** Topics asked for per page. */
        const val PAGE_SIZE = 10
    }
}
