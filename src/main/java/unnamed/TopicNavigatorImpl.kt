/*
 * Implements TopicNavigator by passing listing, fragment creation and dialog display on to a
 * repository and topic screens, while doing topic deletion here. Deletion launches on the fast
 * main scope, posts a JSON body to the delete endpoint on the primary dispatcher, then, back on
 * the launching context, posts a TopicRef event on success and reports the outcome to the
 * callback. Any failure during the request becomes a null response, which goes through the same
 * isSuccess check.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.TopicMetaBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The annotation names TopicNavigator as the service this class implements.
 */
@ServiceImpl(TopicNavigator::class)
class TopicNavigatorImpl: TopicNavigator {

    override fun initialize() {
        super.initialize()
    }

    /**
     * This is a blocking call on the caller's thread that returns the repository's result, which
     * may be null, with paging values passed through unchanged.
     */
    override fun loadTopics(npcId: Long, page: Int, lastTimeStamp: Long, lastTopicId: Long, size: Int): TopicListResponse? {
        return TopicListRepository.getNpcTopicList(
            npcId,
            page,
            lastTimeStamp,
            lastTopicId,
            size = size
        )
    }

    override fun deleteTopic(topicId: Long, callback: (Boolean) -> Unit) {
        // A new scope is built on each call and never stored, so nothing here can cancel the
        // request.
        CoroutineScope(AsyncHandlers.getFastMainScope().immediate).launch {
            // The block's value, either a parsed response or null, becomes deleteTopicResponse.
            val deleteTopicResponse = withContext(AsyncHandlers.getPrimaryDispatcher()) {
                try {
                    // The body carries the topic id and the current user id.
                    val body = GsonProvider.toJsonObject(
                        "public_topic_id" to topicId,
                        "user_id" to AppConfig4.getInstance().userId
                    )
                    val queries = emptyMap<String, Any>()
                    val headers = emptyMap<String, String>()
                    // The inner try prints and nulls request and parse errors; the outer try
                    // silently nulls anything thrown while building the body.
                    val result: CommonResp? = try {
                        val response = NetworkManager.api
                            .postJson("/for_user/topic/delete", queries.mapValues { it.value.toString() }, body, headers)
                            .execute()
                        val responseBody = response.body()
                        // The raw response is recorded before parsing, so it is recorded even if
                        // parsing fails.
                        NetworkManager.responseHandler.recordResponse(response)
                        // A String target is returned as is, anything else is parsed from JSON
                        if (CommonResp::class == String::class) {
                            responseBody as? CommonResp
                        } else {
                            NetworkManager.gson.fromJson(responseBody, object : TypeToken<CommonResp>() {}.type)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    result
                } catch (e: Exception) {
                    null
                }
            }
            // The event is posted before the callback runs, and only when the check passes.
            if (deleteTopicResponse?.baseResp.isSuccess()) {
                EventBusRegistry.getDefault().post(TopicRef(topicId, AppConfig4.getInstance().userId))
            }
            // The callback receives the same check result that decided whether the event was
            // posted.
            callback(deleteTopicResponse?.baseResp.isSuccess())
        }
    }

    override fun createTopicFragment(
        isHotTopicList: Boolean,
        isMyTopicList: Boolean,
        isNpcTopicList: Boolean,
        isMyNpc: Boolean,
        npcId: Long,
        paddingTop: Int,
        paddingBottom: Int,
        page: String
    ): BaseFragment {
        // All flags and paddings are passed to the factory unchanged.
        return TopicListFragment.create(
            isHotTopicList,
            isMyTopicList,
            isNpcTopicList,
            isMyNpc,
            npcId,
            paddingTop,
            paddingBottom,
            page
        )
    }

    override fun showNpcTopics(
        fragmentManager: FragmentManager,
        npcBean: NpcBean,
        isNightMode: Boolean
    ) {
        TopicConnectBottomSheetFragment.show(fragmentManager, npcBean, isNightMode)
    }

    override fun openComments(
        parentFragment: Fragment,
        topicMeta: TopicMetaBean,
        isHotTopicList: Boolean,
        isNpcTopicList: Boolean,
        npcId: Long,
        eventParam: TopicCommentEventParam
    ) {
        // Comments open as a dialog shown from the given parent fragment.
        TopicCommentDialogFragment.show(
            parentFragment,
            topicMeta,
            isHotTopicList,
            isNpcTopicList,
            npcId,
            eventParam
        )
    }
}
