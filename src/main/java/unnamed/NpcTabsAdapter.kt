/*
 * Pager adapter with a fixed topic tab and memory tab, titled from string resources at
 * construction. createFragment maps each item's tab type to a new fragment built from the given
 * NPC's data: a topic list, or a memory list whose create option follows canCreateMemory. Each new
 * fragment registers a callback that runs once it reaches resumed state and hands the fragment to
 * saveFragment together with its tab type.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.util.runOnResumed

/**
 * NPC 标签页适配器，支持按需创建话题和记忆 Fragment
 */
class NpcTabsAdapter(
    private val fragment: ConversationSideFunctionFragment,
    private val npcInfo: NpcInfo,
    private val canCreateMemory: Boolean,
) : DataStateAdapter<NpcTabsAdapter.TabItem>(
    fragment,
    listOf(
        TabItem(
            title = ContextUtils.getString(R.string.tab_topic),
            tab = NpcTabType.TOPIC
        ),
        TabItem(
            title = ContextUtils.getString(R.string.tab_memory),
            tab = NpcTabType.MEMORY
        )
    )
) {

    override fun createFragment(position: Int): Fragment {
        return when (items[position].tab) {
            NpcTabType.TOPIC -> {
                ConversationTopicListFragment.newInstance(npcInfo).also { fragment ->
                    fragment.runOnResumed { saveFragment(NpcTabType.TOPIC, fragment) }
                }
            }

            NpcTabType.MEMORY -> {
                MemoryListFragment.create(
                    type = HomeTab.Npc,
                    subType = MemorySubType.Conversation,
                    paddingTop = 0,
                    paddingBottom = 0,
                    enableCreateMemory = canCreateMemory,
                    npcId = npcInfo.npcGroupId,
                    imAccount = npcInfo.imAccount,
                ).also { fragment ->
                    fragment.runOnResumed { saveFragment(NpcTabType.MEMORY, fragment) }
                }
            }
        }
    }

    private fun saveFragment(tab: NpcTabType, fragment: Fragment) {
        // 空实现
    }

    class TabItem(
        val title: String,
        val tab: NpcTabType
    ) : Identifiable {
        /**
         * TabItem is not a data class, so this is the identity hash: each instance gets its own
         * id, stable while that instance lives, even when two items share a title and tab.
         */
        override val id: Long get() {
            return hashCode().toLong()
        }
    }
}
