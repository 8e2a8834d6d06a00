package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * Row binder of the memory record list (MemoryRecordListFragment): one NPC the user chatted
 * with, its avatar, name, how many memories were kept of the chat and the unread count. A tap
 * hands the NPC to [onItemClick]; rows report their impressions through [impressionManager].
 */
class NpcItemViewModel(
    private val onItemClick: (NpcBaseBean) -> Unit,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<NpcItemViewModel.ItemState, NpcItemViewModel.Holder>(impressionManager) {

    /**
     * One row: [npc], its memory statistics [memoryCount], the chat's [unreadCount] and the
     * properties of its exposure event ([extras], sent as "memory_record_npc_view").
     */
    class ItemState(
        val npc: NpcBaseBean,
        val memoryCount: MemoryCountInfo,
        val unreadCount: Int,
        extras: MutableMap<String, Any?>,
    ) : Identifiable, ImpressionItem by ExposureTracker(
        "memory_record_npc_view",
        extras.apply { put("npc_id", npc.getNpcGroupId()) }
    ) {
        /** The NPC's id: one row per NPC. */
        override val id: Long get() = npc.getNpcGroupId()

        /** True when the row is pinned above the others (the NPC is the user's own). */
        val isTop: Boolean get() = npc.getOwnerId() != 0L && npc.getOwnerId() == AccountManager.getUserInfo().userId
    }

    /** Holder of one row; the click goes to the item bound last. */
    class Holder(view: View) : ImpressionAdapter.ImpressionViewHolder<ItemState>(view) {
        val avatar: ImageView = view.findViewById(R.id.memoryRecordNpcAvatarIv)
        val name: TextView = view.findViewById(R.id.memoryRecordNpcNameTv)
        val count: TextView = view.findViewById(R.id.memoryRecordNpcCountTv)
        val unread: TextView = view.findViewById(R.id.memoryRecordNpcUnreadTv)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val holder = Holder(inflater.inflate(R.layout.conversation_memory_record_npc_item, parent, false))
        holder.itemView.setOnClickListener { holder.boundItem?.let { onItemClick(it.npc) } }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, item: ItemState) {
        super.onBindViewHolder(holder, item)
        holder.name.text = item.npc.displayName
        holder.count.text = holder.itemView.context.getString(R.string.memory_count, item.memoryCount.memoryCount.toString())
        holder.unread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        holder.unread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        val url = item.npc.getAvatarHalfBodyUrl().ifEmpty { item.npc.getPortrait() }
        if (url.isEmpty()) {
            Glide.with(holder.avatar).clear(holder.avatar)
            holder.avatar.setImageDrawable(null)
        } else {
            Glide.with(holder.avatar).load(url).circleCrop().into(holder.avatar)
        }
    }
}
