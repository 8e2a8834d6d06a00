package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.notice.impl.R

/**
 * Base of the binders of the entries inside a day-report card of the notice list (the memories of
 * [MemoryLinkBinder], the NPCs of [NpcLinkBinder], the topics of
 * [TopicAddOpinionReportAdapter.TopicLinkBinder]): each entry shows its picture and name, and a tap
 * opens the entry's deep link through the app's [DeepLinkHandler]. Entries without a link ignore
 * taps.
 */
abstract class NoticeLinkBinder<T : NoticeLinkBinder.Entry> : BaseListAdapter<T, NoticeLinkBinder.ViewHolder>() {

    /** An entry of a card: the [NoticeLink] it shows; its stable id is the link's id. */
    interface Entry : Identifiable {
        val link: NoticeLink

        override val id: Long
            get() = link.id
    }

    /** Whether the picture is cut to a circle (NPC faces) rather than shown with rounded corners. */
    protected open val circleImage: Boolean = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.notice_link_entry_image_iv)
        val title: TextView = view.findViewById(R.id.notice_link_entry_title_tv)

        /** The link the row opens on a tap; set on each bind. */
        var target: NoticeLink? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.notice_link_entry_item, parent, false))
        holder.itemView.setOnClickListener { view ->
            val link = holder.target?.link
            if (!link.isNullOrEmpty()) {
                ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(view.context, link)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: T) {
        val link = item.link
        holder.target = link
        holder.title.text = link.title
        if (circleImage) {
            holder.image.loadImage(link.image, centerCrop = true, circleCrop = true)
        } else {
            holder.image.loadImage(link.image, centerCrop = true, roundedRadius = 8.dp.toFloat())
        }
    }
}
