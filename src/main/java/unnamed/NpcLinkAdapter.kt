/*
 * Turns notices into list rows for a data-bound layout. Each NpcLinkItem reads title, time label,
 * subtitle and link entries from the notice once, when it is built. The view holder inflates and
 * binds the layout, and gives it both the holder and the hosting activity as lifecycle owner.
 * Binding a row sets the item and flushes the binding at once. Link entries go through a nested
 * multi-type adapter that each holder creates on first use.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.notice.impl.R
import com.drakeet.multitype.MultiTypeAdapter

class NpcLinkAdapter : BaseListAdapter<NpcLinkAdapter.NpcLinkItem, NpcLinkAdapter.NpcLinkViewHolder>() {

    class NpcLinkItem(
        val notice: Notice
    ) : ListItem {
        /**
         * Uses a default NoticeContent when the notice has no link content, so the fields below
         * never read from null.
         */
        private val content = notice.linkContent ?: NoticeContent()
        val title: String = content.title
        val timeLabel: String = NoticeUtils.formatTime(notice.timestamp)
        val subtitle: String = content.subtitle
        val links = content.links.map { NpcLinkBinder.Item(it) }

        override val id: Long
            get() = notice.noticeId
    }

    class NpcLinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = NoticeNpcLinkItemBinding.bind(view).apply {
            holder = this@NpcLinkViewHolder
            lifecycleOwner = view.findActivity()
        }

        val adapter: MultiTypeAdapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(NpcLinkBinder.Item::class.java, NpcLinkBinder())
            }
        }

        fun bind(item: NpcLinkItem) {
            binding.item = item
            // Applies the new item right away rather than on the next frame, so a recycled row
            // never shows the previous item's data.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcLinkViewHolder {
        val itemView = inflater.inflate(R.layout.notice_npc_link_item, parent, false)
        return NpcLinkViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NpcLinkViewHolder, item: NpcLinkItem) {
        holder.bind(item)
    }
}
