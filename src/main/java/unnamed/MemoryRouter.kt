/*
 * Declares how other code reaches memory features: it builds a memory list fragment, opens
 * conversation, detail and multi-message screens, shows content in a fragment manager and fetches
 * memory state.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam

interface MemoryRouter {
    fun getDuration(): Long

    /**
     * By default there is no padding and memory creation is disabled, and npcId is null.
     */
    fun newMemoryListFragment(type: HomeTab, paddingTop: Int = 0, paddingBottom: Int = 0, enableCreateMemory: Boolean = false, npcId: Long? = null): BaseFragment

    fun openConversationItem(context: Context, item: ConversationItem, eventParam: EventParam)

    fun showMemoryDetail(context: Context, param: MemoryDetailParam)

    fun showMultiMessage(context: Context, param: MultiMessageParam)
    fun showInFragmentManager(fm: FragmentManager)
    suspend fun fetchMemoryState()
}
