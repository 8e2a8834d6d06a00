package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam

/**
 * The fallback [MemoryRouter], used when the conversation module is not present: it opens no page
 * and counts no time, logging each request it cannot serve.
 */
@DefaultImpl(MemoryRouter::class)
class SecondaryMemoryRouter : MemoryRouter {

    /** No conversation module counts usage, so the duration stays 0. */
    override fun getDuration(): Long = 0L

    /**
     * There is no memory list without the conversation module; throws
     * UnsupportedOperationException naming the list that was asked for.
     */
    override fun newMemoryListFragment(
        type: HomeTab,
        paddingTop: Int,
        paddingBottom: Int,
        enableCreateMemory: Boolean,
        npcId: Long?
    ): BaseFragment {
        throw UnsupportedOperationException("no memory list ($type, npc $npcId) without the conversation module")
    }

    /** Opens nothing; the request is logged. */
    override fun openConversationItem(context: Context, item: ConversationItem, eventParam: EventParam) {
        Logger.e(TAG) { "openConversationItem(${item.npcBean.npcGroupId}): no conversation module" }
    }

    /** Opens nothing; the request is logged. */
    override fun showMemoryDetail(context: Context, param: MemoryDetailParam) {
        Logger.e(TAG) { "showMemoryDetail(${param.memoryId}): no conversation module" }
    }

    /** Opens nothing; the request is logged. */
    override fun showMultiMessage(context: Context, param: MultiMessageParam) {
        Logger.e(TAG) { "showMultiMessage(${param.type}): no conversation module" }
    }

    /** Shows nothing; the request is logged. */
    override fun showInFragmentManager(fm: FragmentManager) {
        Logger.e(TAG) { "showInFragmentManager: no conversation module" }
    }

    /** There is no memory state to fetch; the request is logged. */
    override suspend fun fetchMemoryState() {
        Logger.e(TAG) { "fetchMemoryState: no conversation module" }
    }

    private companion object {
        const val TAG = "SecondaryMemoryRouter"
    }
}
