/*
 * Builds header rows for recent NPC chats. Each NpcChatItem wraps a conversation item and carries
 * an exposure event for the impression manager, and each holder binds its item through data
 * binding. trackClick sends a click event, then opens the conversation through the router that
 * ServiceLocator returns.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.EventParam

internal class NpcChatListAdapter(
    impressionManager: ImpressionManager
) : ImpressionAdapter<NpcChatListAdapter.NpcChatItem, NpcChatListAdapter.NpcChatHeaderViewHolder>(
    impressionManager
) {

    class NpcChatItem(val bean: NpcConversationItem) : Identifiable, ImpressionItem by ExposureTracker(
        "recent_chat_npc_view", mutableMapOf(
            "npc_id" to bean.npcInfo.npcGroupId,
            "is_unread" to 2,
            "event_page" to "home_page",
            "tab" to "home_discovery"
        )
    ) {

        override val id: Long get() = bean.npcInfo.npcGroupId

        /**
         * Computed once at construction by ViewUtils.ellipsize with a limit of 10.
         */
        val displayName = ViewUtils.ellipsize(bean.npcInfo.name, 10)

        /**
         * Seeded once from hasUnread() when the item is built; it is not recomputed from bean
         * afterwards.
         */
        val unreadLiveData = MutableLiveData(bean.hasUnread())

    }

    class NpcChatHeaderViewHolder(itemView: View) :
        ImpressionViewHolder<NpcChatItem>(itemView) {

        val binding = ChatListHeaderItemBinding.bind(itemView)

        /**
         * Setting a lifecycle owner lets the binding observe LiveData; the owner is the activity
         * found from the item view.
         */
        init {
            binding.holder = this
            binding.lifecycleOwner = itemView.findActivity()
        }

        override fun onBindItem(item: NpcChatItem) {
            binding.item = item
            // Applies the new item at once instead of at the next frame, so the row shows it
            // before drawing.
            binding.executePendingBindings()
        }

        fun trackClick() {
            // Does nothing while no item has been bound.
            val item = binding.item
            if (item != null) {
                AnalyticsEvent(
                    "recent_chat_npc_click", mutableMapOf(
                        "npc_id" to item.bean.npcInfo.npcGroupId,
                        "type" to "element_click",
                        "event_page" to "home_page",
                        "tab" to "home_discovery"
                    )
                ).send()
                ServiceLocator.getFirst(MemoryRouter::class.java).openConversationItem(
                    itemView.context,
                    ConversationItem(item.bean.npcInfo.toNpcBean()),
                    EventParam()
                )
            }
        }


    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): NpcChatHeaderViewHolder {
        // Inflated with the parent's layout params but not attached, so the caller adds the view.
        return NpcChatHeaderViewHolder(
            layoutInflater.inflate(
                R.layout.npc_chat_list_header_item,
                parent,
                false
            )
        )
    }

}
