package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.topic.impl.R

/**
 * The first row of the topic-connect sheet: "create a new topic", which runs [onActionClicked].
 */
class TopicLoader(
    private val onActionClicked: () -> Unit,
    private val nightMode: Boolean
) : ItemViewBinder<TopicLoader.Item, TopicLoader.ViewHolder>() {

    /** The row's list entry; there is one per list, so its id is fixed. */
    class Item : Identifiable {
        override val id: Long = Long.MIN_VALUE
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TopicConnectRowStyle.rowText(parent.context, nightMode, 15F, 52)
        textView.setText(R.string.topic_connect_create_topic)
        textView.setOnClickListener {
            // A quick second tap is dropped, so the create page opens once.
            if (!it.isDoubleClick()) onActionClicked()
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.textView.setTextColor(TopicConnectRowStyle.primaryColor(nightMode))
    }

    override fun getItemId(item: Item): Long = item.id
}
