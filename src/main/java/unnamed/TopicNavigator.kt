package unnamed

import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.TopicMetaBean

/**
 * The topic module's entry points for other modules: topic lists, deleting a topic, the sheet
 * that connects topics to an NPC and the comment dialog. Looked up through
 * `ServiceLocator.getFirst<TopicNavigator>()`.
 */
interface TopicNavigator {
    /**
     * Called once after the service is created; the default does nothing.
     */
    fun initialize() {
    }

    /**
     * One page of the topics linked to [npcId] (GET /for_user/topic/list_by_npc), continuing after
     * [lastTimeStamp] / [lastTopicId]. Null when the request or its parsing fails. Blocks on the
     * network, so it must not run on the main thread.
     */
    @WorkerThread
    fun loadTopics(npcId: Long, page: Int, lastTimeStamp: Long, lastTopicId: Long, size: Int): TopicListResponse?

    /**
     * Deletes the user's topic [topicId] on the server; [callback] runs on the main thread with
     * true only when the server confirmed the deletion.
     */
    fun deleteTopic(topicId: Long, callback: (Boolean) -> Unit)

    /**
     * A new topic list page: the hot list, the user's own topics, or the topics of [npcId]
     * ([isMyNpc] when the user created that NPC). [page] names the hosting page in events.
     */
    fun createTopicFragment(
        isHotTopicList: Boolean,
        isMyTopicList: Boolean,
        isNpcTopicList: Boolean,
        isMyNpc: Boolean,
        npcId: Long,
        paddingTop: Int,
        paddingBottom: Int,
        page: String
    ): Fragment

    /**
     * Shows the bottom sheet that lists the topics [npcBean] can be connected to.
     */
    fun showNpcTopics(fragmentManager: FragmentManager, npcBean: NpcBean, isNightMode: Boolean)

    /**
     * Shows the comment dialog of the topic [topicMeta] as a child of [parentFragment].
     */
    fun openComments(
        parentFragment: Fragment,
        topicMeta: TopicMetaBean,
        isHotTopicList: Boolean,
        isNpcTopicList: Boolean,
        npcId: Long,
        eventParam: TopicCommentEventParam
    )
}
