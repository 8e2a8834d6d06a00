/*
 * Lists NPC entries whose rows pass their NpcBean to the adapter's onClickChat callback when
 * onChatClicked is called. Each row is keyed by the bean's npcGroupId. A row is drawn through a
 * data-binding object that holds both the current item and its view holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean

internal class NpcChatAdapter(
    private val onClickChat: (npc: NpcBean) -> Unit
) : BaseListAdapter<NpcChatAdapter.NpcChatItem, NpcChatAdapter.NpcChatViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcChatViewHolder {
        return NpcChatViewHolder(
            inflater.inflate(R.layout.npc_achievement_go_to_chat_task_item, parent, false),
            onClickChat
        )
    }

    override fun onBindViewHolder(holder: NpcChatViewHolder, item: NpcChatItem) = holder.bind(item)


    class NpcChatItem(val npcBean: NpcBean) : Identifiable {
        override val id: Long
            get() = npcBean.npcGroupId
    }
    class NpcChatViewHolder(
        view: View, private val onClickChat: (npc: NpcBean) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The binding gets the enclosing activity as lifecycle owner and this holder as a
         * variable. This gives the layout access to onChatClicked.
         */
        private val binding: NpcAchievementGoToChatTaskItemBinding = NpcAchievementGoToChatTaskItemBinding.bind(view).apply {
            this.lifecycleOwner = view.findActivity()
            setViewHolder(this@NpcChatViewHolder)
        }

        fun bind(item: NpcChatItem) {
            binding.setItem(item)
            binding.executePendingBindings()
        }

        fun onChatClicked() {
            // Does nothing when no item has been bound yet.
            binding.getItem()?.also { onClickChat(it.npcBean) }
        }
    }

}
