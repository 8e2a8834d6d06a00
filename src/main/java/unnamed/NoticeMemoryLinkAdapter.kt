/*
 * Shows memory-link notices in a list. Each Notice becomes a MemoryLinkItem whose title, time
 * text, subtitle and link models are computed once when it is built. Each row applies that item
 * through data binding. Every holder sets itself as a binding variable and owns a lazily built
 * nested MultiTypeAdapter that renders link models with MemoryLinkBinder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.notice.impl.R
import com.drakeet.multitype.MultiTypeAdapter

class NoticeMemoryLinkAdapter : BaseListAdapter<NoticeMemoryLinkAdapter.MemoryLinkItem, NoticeMemoryLinkAdapter.MemoryLinkViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MemoryLinkViewHolder {
        return MemoryLinkViewHolder(inflater.inflate(R.layout.notice_memory_link_item, parent, false))
    }

    override fun onBindViewHolder(holder: MemoryLinkViewHolder, item: MemoryLinkItem) = holder.bind(item)

    class MemoryLinkItem(val notice: Notice) : ListItem {
        val title: String
        val timeText: String
        val subtitle: String
        val links: List<MemoryLinkBinder.MemoryLinkModel>

        init {
            // A notice without linkContent still renders, using the fields of a default NoticeContent.
            val info = notice.linkContent ?: NoticeContent()
            title = info.title
            timeText = NoticeUtils.formatTime(notice.timestamp)
            subtitle = info.subtitle
            links = info.links.map { MemoryLinkBinder.MemoryLinkModel(it) }
        }

        override val id: Long
            get() = notice.noticeId
    }

    class MemoryLinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Setting a lifecycle owner lets LiveData used in the layout update the row.
         */
        private val binding = NoticeMemoryLinkItemBinding.bind(view).apply {
            holder = this@MemoryLinkViewHolder
            lifecycleOwner = view.findActivity()
        }

        val adapter by lazy {
            MultiTypeAdapter().apply {
                // Stable ids are enabled before the adapter gets observers, because RecyclerView
                // rejects this change once observers are registered.
                setHasStableIds(true)
                register(MemoryLinkBinder.MemoryLinkModel::class.java, MemoryLinkBinder())
            }
        }

        fun bind(item: MemoryLinkItem) {
            binding.item = item
            // The new item is applied at once rather than on the next frame, so a recycled row
            // does not show the previous item's data.
            binding.executePendingBindings()
        }
    }
}
