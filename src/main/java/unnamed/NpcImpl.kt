/*
 * Implements NpcRepository3 by starting NPC screens, building list fragments and forwarding data
 * lookups to NpcRepository2.instance or NpcChatListRepositoryV2. Navigation methods start
 * activities directly, and openNpcChat also sends an analytics event once the detail screen has
 * been started. Methods marked @WorkerThread call the repositories synchronously, so callers must
 * stay off the main thread. refreshNpc is the only method that handles its own threading: it runs
 * the lookup in AsyncHandlers.primaryDispatcher and hands the result back through
 * AsyncHandlers.fastMainScope.
 */
package unnamed

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.api.ByOwnCreated
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.api.NpcListType
import com.garsaren.glow.business.npc.api.SquarePageEventParam
import com.garsaren.glow.business.npc.impl.chat.NpcChatActivity
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.npc.impl.rank.NpcRankActivity
import com.garsaren.glow.business.npc.impl.square.NpcSquareActivity
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.topic.QuestExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ServiceImpl(NpcRepository3::class)
class NpcImpl : NpcRepository3 {
    override fun openNpcSquare(context: Context?) {
        // A null context makes this a no-op.
        context?.let { NpcChatActivity.start(it) }
    }

    override fun openNpcList(context: Context?) {
        // The nullable context goes straight to NpcRankActivity.start with no null check here.
        NpcRankActivity.start(context)
    }

    override fun openNpcChat(
        context: Context,
        npcGroupId: Long,
        eventParam: DetailPageEventParam
    ) {
        NpcDetailActivity.start(context, npcGroupId)
        // Values are typed Any, so each field passed here must be non-null; the map stays mutable
        // so that topic_id can be added below.
        val params = mutableMapOf<String, Any>(
            "type" to "element_click",
            "npc_id" to npcGroupId,
            "event_page" to eventParam.eventPage,
            "tab" to eventParam.tab,
            "entrance" to eventParam.entrance
        )
        // topic_id is sent only when present: a topicId of 42 adds "topic_id" to 42, while null
        // leaves the key out.
        eventParam.topicId?.let {
            params["topic_id"] = it
        }
        // The event is sent after the detail activity is started, tagged element_click with the
        // npc id.
        AnalyticsEvent("npc_detail_page_enter", params).send()
    }

    override fun newNpcListFragment(
        type: NpcListType,
        paddingTop: Int,
        eventParam: ListPageEventParam
    ): BaseFragment {
        // Only ByOwnCreated and ByRecommend have fragments; any other NpcListType throws
        // IllegalArgumentException with no message.
        return when (type) {
            ByOwnCreated -> MyNpcListFragment.newInstance(paddingTop, eventParam)
            ByRecommend -> NpcRecommendListFragment.newInstance(paddingTop, eventParam)
            else -> throw IllegalArgumentException()
        }
    }

    override fun openSquarePage(context: Context, eventParam: SquarePageEventParam) {
        NpcSquareActivity.start(context, eventParam)
    }

    /**
     * Each call returns a new NpcChatFragment.
     */
    override fun getNpcListFragment(): Fragment = NpcChatFragment()

    @WorkerThread
    override fun getNpcBean(npcGroupId: Long, ignoreCache: Boolean): NpcBean? {
        // The lookup runs on the calling thread, with ignoreCache passed through unchanged.
        return NpcRepository2.instance.getNpc(npcGroupId, ignoreCache)
    }

    @WorkerThread
    override fun getNpcGroupConfig(): BatchGetNpcResp? {
        return NpcRepository2.instance.getBatchNpcs()
    }

    @WorkerThread
    override fun getNpcBeansCreatedByMe(
        topicId: Long?,
        page: Int,
        pageSize: Int,
        ignoreCache: Boolean
    ): NpcListResp? {
        return NpcRepository2.instance.getMyNpcList(topicId, page, pageSize, ignoreCache)
    }

    @WorkerThread
    override fun wakeupNpc(
        npcGroupId: Long,
        questId: Long?,
        imAccount: String?,
        questExtra: QuestExtra?,
        notQuest: Boolean?
    ): NpcOpResult {
        return NpcRepository2.instance.wakeupNpc(
            npcGroupId,
            questId,
            imAccount,
            questExtra,
            notQuest ?: false
        )
    }

    override fun getNpcGroupInfo(npcGroupId: Long): NpcDetailInfo? {
        // Returns null when either the chat info or its npcInfo is missing; linkedUserNum and
        // topicNum are always 0 here rather than read from the response.
        return NpcRepository2.instance.getNpcChatInfo(npcGroupId)?.npcInfo?.let {
            NpcDetailInfo(npcBean = it.toNpcBean(), linkedUserNum = 0L, topicNum = 0L)
        }
    }

    override fun getNpcGroupSummary(npcGroupId: Long): NpcInfoV2Resp? {
        // Same call as getNpcGroupInfo, but returns the whole response instead of mapping it.
        return NpcRepository2.instance.getNpcChatInfo(npcGroupId)
    }

    override fun getNpcGroupStatus(npcGroupId: Long): NpcPermissionResp? {
        return NpcRepository2.instance.getNpcPermissionStatus(npcGroupId)
    }

    override fun getNpcGroupDetail(npcGroupId: Long): NpcMultiStatusResp? {
        return NpcRepository2.instance.getNpcMultiStatus(npcGroupId)
    }

    override suspend fun getLatestNpcChatBeansWithAwake(size: Int): List<NpcChatBean>? {
        // The first page of woken NPCs; a positive size keeps at most that many.
        val awakened = NpcChatListRepositoryV2.loadChatAllAwaken(0).second
        return if (size > 0) awakened.take(size) else awakened
    }

    override suspend fun getLatestNpcChatBeans(size: Int): List<NpcChatBean>? {
        return NpcRepository2.instance.getLatestNpcChatBeans(size);
    }

    override suspend fun getLatestNpcChatBeansList(size: Int): List<NpcConversationItem>? {
        return NpcChatListRepositoryV2.getSimpleNpcChatBeans(size)
    }

    override fun updateNpcBean(npcBean: NpcBean) {
        NpcRepository2.instance.cacheNpc(npcBean)
    }

    override fun refreshNpc(npcGroupId: Long, onEnd: (Boolean) -> Unit) {
        // A new CoroutineScope is built on each call and no reference to it is kept, so nothing
        // here can cancel the job.
        CoroutineScope(AsyncHandlers.primaryDispatcher).launch {
            // A null response and a null flag both count as false.
            val shareEnabled = NpcRepository2.instance.isShareEnabled(npcGroupId)
                ?.isShareEnable ?: false
            // onEnd is called only after the lookup returns; if the lookup throws, onEnd is never
            // called.
            withContext(AsyncHandlers.fastMainScope) {
                onEnd(shareEnabled)
            }
        }
    }
}
