/*
 * Answers every NpcRepository3 call with nothing and keeps no state, so calls need no order.
 * Lookups and chat lists return null, wakeupNpc returns a result whose success is false, and
 * refreshNpc reports false through its callback. The open and update calls do nothing.
 * getNpcListFragment hands out a blank Fragment, but newNpcListFragment throws, so a caller
 * needing a list page must use the former.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.api.ListPageEventParam
import com.garsaren.glow.business.npc.api.NpcListType
import com.garsaren.glow.business.npc.api.SquarePageEventParam
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.topic.QuestExtra

/**
 * The fallback NPC service when the NPC module is absent: no NPC data (null or empty answers,
 * failed operations), empty pages, and no page opens.
 */
@DefaultImpl(NpcRepository3::class)
class SecondaryNpcService : NpcRepository3 {
    /**
     * ignoreCache changes nothing, so a caller must treat the null as having no NPC.
     */
    override fun getNpcBean(npcGroupId: Long, ignoreCache: Boolean): NpcBean? = null

    override fun getNpcGroupInfo(npcGroupId: Long): NpcDetailInfo? = null

    override fun getNpcGroupDetail(npcGroupId: Long): NpcMultiStatusResp? = null

    override fun getNpcGroupSummary(npcGroupId: Long): NpcInfoV2Resp? = null

    override fun getNpcGroupConfig(): BatchGetNpcResp? = null

    override fun getNpcGroupStatus(npcGroupId: Long): NpcPermissionResp? = null

    override fun getNpcBeansCreatedByMe(topicId: Long?, page: Int, pageSize: Int, ignoreCache: Boolean): NpcListResp? = null

    /**
     * Every argument is ignored, and the result only carries success = false, so a caller sees a
     * failed wake-up rather than an exception.
     */
    override fun wakeupNpc(
        npcGroupId: Long,
        questId: Long?,
        imAccount: String?,
        questExtra: QuestExtra?,
        notQuest: Boolean?,
    ): NpcOpResult = NpcOpResult(success = false)

    override fun updateNpcBean(npcBean: NpcBean) {}

    /**
     * Returns null rather than an empty list, whatever size is asked for.
     */
    override suspend fun getLatestNpcChatBeans(size: Int): List<NpcChatBean>? = null

    override suspend fun getLatestNpcChatBeansWithAwake(size: Int): List<NpcChatBean>? = null

    override suspend fun getLatestNpcChatBeansList(size: Int): List<NpcConversationItem>? = null

    /**
     * A new empty Fragment on each call, unlike newNpcListFragment below, which throws.
     */
    override fun getNpcListFragment(): Fragment = Fragment()

    /** There is no NPC list page without the NPC module. */
    override fun newNpcListFragment(type: NpcListType, paddingTop: Int, eventParam: ListPageEventParam): BaseFragment =
        throw UnsupportedOperationException("the NPC module is not installed")

    override fun refreshNpc(npcGroupId: Long, onEnd: (Boolean) -> Unit) {
        // onEnd runs synchronously, with false, before refreshNpc returns.
        onEnd(false)
    }

    override fun openNpcChat(context: Context, npcGroupId: Long, eventParam: DetailPageEventParam) {}

    override fun openSquarePage(context: Context, eventParam: SquarePageEventParam) {}

    override fun openNpcSquare(context: Context?) {}
}
