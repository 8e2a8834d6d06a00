package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The conversation module's [MemoryRouter]: opens the chat, memory detail and message-picking
 * pages, builds memory lists, shows the memory record sheet, and keeps the first page of the
 * user's memory statistics.
 *
 * Like a path router, it names the module's pages by class name and passes their arguments under
 * the keys those pages read (ConversationActivity, MemoryDetailActivity,
 * MultiSelectConversationActivity, MemoryListFragment, MemoryRecordDialogFragment), so callers and
 * this router need no compile-time link to the pages.
 */
@ServiceImpl(MemoryRouter::class)
class PrimaryMemoryRouter : MemoryRouter {

    private val repo: MMKV by lazy { MMKV.mmkvWithID(TAG, MMKV.MULTI_PROCESS_MODE) }

    /**
     * The last statistics page [fetchMemoryState] received; null until one succeeds.
     */
    @Volatile
    var memoryState: MemoryListResponse? = null
        private set

    /**
     * Milliseconds since the app first asked for it (the first call stores the start time and
     * gives 0); the notification guide compares it with its threshold.
     */
    override fun getDuration(): Long {
        val now = System.currentTimeMillis()
        var firstUse = repo.decodeLong(FIRST_USE_KEY, 0L)
        if (firstUse <= 0L) {
            firstUse = now
            repo.encode(FIRST_USE_KEY, firstUse)
        }
        return (now - firstUse).coerceAtLeast(0L)
    }

    /**
     * A new MemoryListFragment of [type] with its arguments set as MemoryListFragment.create sets
     * them (no sub type, no IM account).
     */
    override fun newMemoryListFragment(
        type: HomeTab,
        paddingTop: Int,
        paddingBottom: Int,
        enableCreateMemory: Boolean,
        npcId: Long?
    ): BaseFragment {
        val fragment = Class.forName(MEMORY_LIST_FRAGMENT).getDeclaredConstructor().newInstance() as BaseFragment
        // The same bundle bundleOf builds in MemoryListFragment.create: a null value is a null
        // String entry.
        fragment.arguments = Bundle().apply {
            putInt("MEMORY_PADDING_TOP_KEY", paddingTop)
            putInt("MEMORY_PADDING_BOTTOM_KEY", paddingBottom)
            putSerializable("MEMORY_TYPE_KEY", type)
            putString("MEMORY_SUB_TYPE_KEY", null)
            if (npcId != null) putLong("MEMORY_NPC_ID_KEY", npcId) else putString("MEMORY_NPC_ID_KEY", null)
            putBoolean("MEMORY_ENABLE_CREATE_MEMORY", enableCreateMemory)
            putString("MEMORY_IM_ACCOUNT_KEY", null)
        }
        return fragment
    }

    /** Opens the chat page with [item] (its NPC, and any topic or memory action to apply). */
    override fun openConversationItem(context: Context, item: ConversationItem, eventParam: EventParam) {
        context.startActivity(
            pageIntent(context, CONVERSATION_ACTIVITY)
                .putExtra("CONVERSATION_ITEM_KEY", item)
                .putExtra("EVENT_KEY", eventParam)
        )
    }

    /** Opens the detail page of the memory [param] names. */
    override fun showMemoryDetail(context: Context, param: MemoryDetailParam) {
        context.startActivity(pageIntent(context, MEMORY_DETAIL_ACTIVITY).putExtra("MEMORY_DETAIL_PARAM", param))
    }

    /** Opens the page where messages are picked for a memory or a long image. */
    override fun showMultiMessage(context: Context, param: MultiMessageParam) {
        context.startActivity(pageIntent(context, MULTI_SELECT_ACTIVITY).putExtra("MULTI_MESSAGE_PARAM", param))
    }

    /** Shows the memory record sheet in [fm], unless one is already showing there. */
    override fun showInFragmentManager(fm: FragmentManager) {
        if (fm.isStateSaved || fm.findFragmentByTag(MEMORY_RECORD_TAG) != null) return
        val dialog = Class.forName(MEMORY_RECORD_DIALOG).getDeclaredConstructor().newInstance() as DialogFragment
        dialog.show(fm, MEMORY_RECORD_TAG)
    }

    /**
     * Fetches the first page of the user's memory statistics (GET
     * /for_user/memory/get_statistics) off the main thread and keeps it in [memoryState]; a failed
     * request leaves the previous state.
     */
    override suspend fun fetchMemoryState() {
        val response = withContext(Dispatchers.IO) {
            NetworkManager.requestSync<MemoryListResponse>(
                "/for_user/memory/get_statistics",
                mapOf("page_num" to 0, "page_size" to STATISTICS_PAGE_SIZE)
            )
        }
        if (response != null && response.baseResp.isSuccess()) {
            memoryState = response
        }
    }

    /** An intent for the page class [className]; a context that is not an activity gets a new task. */
    private fun pageIntent(context: Context, className: String): Intent {
        val intent = Intent().setClassName(context, className)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    private companion object {
        const val TAG = "PrimaryMemoryRouter"
        const val FIRST_USE_KEY = "first_use_time"
        const val STATISTICS_PAGE_SIZE = 10
        const val MEMORY_RECORD_TAG = "MemoryRecordDialogFragment"
        const val CONVERSATION_ACTIVITY = "com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity"
        const val MEMORY_DETAIL_ACTIVITY = "com.garsaren.glow.business.conversation.ui.memory.detail.MemoryDetailActivity"
        const val MULTI_SELECT_ACTIVITY = "com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity"
        const val MEMORY_LIST_FRAGMENT = "unnamed.MemoryListFragment"
        const val MEMORY_RECORD_DIALOG = "unnamed.MemoryRecordDialogFragment"
    }
}
