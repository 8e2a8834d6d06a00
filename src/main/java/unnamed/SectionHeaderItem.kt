package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * A section title row of the topic-connect sheet ("created by me", "hot topics").
 */
class SectionHeaderItem(
    private val nightMode: Boolean
) : ItemViewBinder<SectionHeaderItem.Item, SectionHeaderItem.ViewHolder>() {

    /** A section titled [title]; titles are unique in a list, so the id follows the title. */
    data class Item(val title: String) : Identifiable {
        override val id: Long get() = title.hashCode().toLong() - Int.MAX_VALUE.toLong()
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TopicConnectRowStyle.rowText(parent.context, nightMode, 13F, 36)
        textView.setTextColor(TopicConnectRowStyle.secondaryColor(nightMode))
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.textView.text = item.title
    }

    override fun getItemId(item: Item): Long = item.id
}
