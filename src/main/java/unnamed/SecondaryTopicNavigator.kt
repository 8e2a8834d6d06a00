package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.TopicMetaBean

/**
 * The fallback [TopicNavigator], used when the topic module is not present: it lists no topics,
 * deletes nothing and shows no topic page, logging each request it cannot serve.
 */
@DefaultImpl(TopicNavigator::class)
class SecondaryTopicNavigator : TopicNavigator {

    /** No topic source exists, so every page is absent (null). */
    override fun loadTopics(npcId: Long, page: Int, lastTimeStamp: Long, lastTopicId: Long, size: Int): TopicListResponse? {
        Logger.e(TAG) { "loadTopics($npcId, page=$page): no topic module" }
        return null
    }

    /** Nothing can be deleted: [callback] gets false at once. */
    override fun deleteTopic(topicId: Long, callback: (Boolean) -> Unit) {
        Logger.e(TAG) { "deleteTopic($topicId): no topic module" }
        callback(false)
    }

    /** A new empty Fragment on every call, so a host tab still has a page to show. */
    override fun createTopicFragment(
        isHotTopicList: Boolean,
        isMyTopicList: Boolean,
        isNpcTopicList: Boolean,
        isMyNpc: Boolean,
        npcId: Long,
        paddingTop: Int,
        paddingBottom: Int,
        page: String
    ): Fragment = Fragment()

    /** Shows nothing; the request is logged. */
    override fun showNpcTopics(fragmentManager: FragmentManager, npcBean: NpcBean, isNightMode: Boolean) {
        Logger.e(TAG) { "showNpcTopics(${npcBean.npcGroupId}): no topic module" }
    }

    /** Shows nothing; the request is logged. */
    override fun openComments(
        parentFragment: Fragment,
        topicMeta: TopicMetaBean,
        isHotTopicList: Boolean,
        isNpcTopicList: Boolean,
        npcId: Long,
        eventParam: TopicCommentEventParam
    ) {
        Logger.e(TAG) { "openComments(${topicMeta.topicId}): no topic module" }
    }

    private companion object {
        const val TAG = "SecondaryTopicNavigator"
    }
}
