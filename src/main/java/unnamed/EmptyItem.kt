package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.topic.impl.R

/**
 * The trailing row of the topic-connect sheet while more topics remain: it loads the next page
 * through [clickListener] when tapped or when it scrolls into view.
 */
class EmptyItem(
    private val nightMode: Boolean,
    private val clickListener: () -> Unit
) : ItemViewBinder<EmptyItem.Item, EmptyItem.ViewHolder>() {

    /** The load-more entry; a list holds at most one, so its id is fixed. */
    class Item : Identifiable {
        override val id: Long = Long.MIN_VALUE + 1
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val textView = TopicConnectRowStyle.rowText(parent.context, nightMode, 13F, 44)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(TopicConnectRowStyle.secondaryColor(nightMode))
        textView.setText(R.string.topic_connect_load_more)
        textView.setOnClickListener { clickListener() }
        return ViewHolder(textView)
    }

    /** Showing the row asks for the next page; the view model ignores a request while one runs. */
    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        clickListener()
    }

    override fun getItemId(item: Item): Long = item.id
}
