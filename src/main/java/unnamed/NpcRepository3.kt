/*
 * Defines the NPC service contract. It has blocking data calls that run on worker threads, suspend
 * calls for recent chats, and entry points that build NPC fragments or open NPC pages. Most of the
 * getters return nullable results, while wakeupNpc returns a non-null NpcOpResult.
 */
package unnamed

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.api.NpcListType
import com.garsaren.glow.business.npc.api.SquarePageEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.topic.QuestExtra

/**
 * The NPC feature's service: NPC data (WorkerThread calls block on the network) and the NPC
 * pages. Looked up through [ServiceLocator]; [NpcImpl] is the implementation.
 */
interface NpcRepository3 {
    /**
     * Callers must invoke these methods off the main thread. The annotation is checked by lint,
     * not enforced at runtime.
     */
    @WorkerThread
    fun getNpcBean(npcGroupId: Long, ignoreCache: Boolean = false): NpcBean?

    @WorkerThread
    fun getNpcGroupInfo(npcGroupId: Long): NpcDetailInfo?

    @WorkerThread
    fun getNpcGroupDetail(npcGroupId: Long): NpcMultiStatusResp?

    @WorkerThread
    fun getNpcGroupSummary(npcGroupId: Long): NpcInfoV2Resp?

    @WorkerThread
    fun getNpcGroupConfig(): BatchGetNpcResp?

    @WorkerThread
    fun getNpcGroupStatus(npcGroupId: Long): NpcPermissionResp?

    @WorkerThread
    fun getNpcBeansCreatedByMe(
        topicId: Long? = null,
        page: Int,
        pageSize: Int = 10,
        ignoreCache: Boolean = false
    ): NpcListResp?

    @WorkerThread
    fun wakeupNpc(
        npcGroupId: Long,
        questId: Long? = null,
        imAccount: String? = null,
        questExtra: QuestExtra? = null,
        notQuest: Boolean? = null,
    ): NpcOpResult

    fun updateNpcBean(npcBean: NpcBean)

    /**
     * The size defaults to -1, whereas getLatestNpcChatBeansList has no default and needs an
     * explicit size.
     */
    suspend fun getLatestNpcChatBeans(size: Int = -1): List<NpcChatBean>?

    suspend fun getLatestNpcChatBeansWithAwake(size: Int = -1): List<NpcChatBean>?

    suspend fun getLatestNpcChatBeansList(size: Int): List<NpcConversationItem>?

    fun getNpcListFragment(): Fragment

    fun newNpcListFragment(type: NpcListType, paddingTop: Int = 0, eventParam: ListPageEventParam): BaseFragment

    /**
     * Completion is reported through onEnd with a Boolean rather than through a return value.
     */
    fun refreshNpc(npcGroupId: Long, onEnd: (Boolean) -> Unit)

    fun openNpcChat(context: Context, npcGroupId: Long, eventParam: DetailPageEventParam)

    fun openSquarePage(context: Context, eventParam: SquarePageEventParam)

    /**
     * This is the only member with a default body, so implementations that don't override it do
     * nothing.
     */
    fun openNpcList(context: Context?) {}

    fun openNpcSquare(context: Context?)
}
