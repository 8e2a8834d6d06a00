package unnamed

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * A topic row of the topic-connect sheet: the topic's name and body, highlighted while selected,
 * with a divider under the last row of a section. A tap goes to [onItemClicked].
 */
class TopicItemViewHolderData(
    private val onItemClicked: (Item) -> Unit,
    private val nightMode: Boolean
) : ItemViewBinder<TopicItemViewHolderData.Item, TopicItemViewHolderData.ViewHolder>() {

    /**
     * One topic: [isHotTopic] tells the hot list from the user's own topics.
     */
    class Item(
        val topicItem: TopicItemBean,
        val isHotTopic: Boolean = false
    ) : Identifiable {
        /** The topic id; the same topic in both sections gets distinct ids. */
        override val id: Long
            get() = (topicItem.topicMeta?.topicId ?: 0L) * 2 + if (isHotTopic) 1 else 0

        /** Whether this row is the selected one; starts unselected. */
        val selectState = MutableLiveData(false)

        /** Whether a divider is drawn under the row (the last row of a section). */
        var generateDivider: Boolean = false
    }

    class ViewHolder(
        root: LinearLayout,
        val nameTv: TextView,
        val bodyTv: TextView,
        val divider: View
    ) : RecyclerView.ViewHolder(root) {
        var item: Item? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val context = parent.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            setPadding(dpToPxRounded(16F), dpToPxRounded(10F), dpToPxRounded(16F), 0)
        }
        val nameTv = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            setTextColor(TopicConnectRowStyle.primaryColor(nightMode))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val bodyTv = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            setTextColor(TopicConnectRowStyle.secondaryColor(nightMode))
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        val divider = View(context).apply {
            setBackgroundColor(TopicConnectRowStyle.secondaryColor(nightMode))
            alpha = 0.3F
        }
        root.addView(nameTv)
        root.addView(bodyTv)
        root.addView(divider, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1).apply {
            topMargin = dpToPxRounded(10F)
        })
        val holder = ViewHolder(root, nameTv, bodyTv, divider)
        root.setOnClickListener {
            val item = holder.item ?: return@setOnClickListener
            onItemClicked(item)
            // The tap may move the selection to or from any row, so every row is redrawn.
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Item) {
        holder.item = item
        val meta = item.topicItem.topicMeta
        holder.nameTv.text = meta?.topicName.orEmpty()
        holder.bodyTv.text = meta?.topicBody.orEmpty()
        holder.bodyTv.visibility = if (meta?.topicBody.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.divider.visibility = if (item.generateDivider) View.VISIBLE else View.INVISIBLE
        holder.itemView.setBackgroundColor(
            if (item.selectState.value == true) SELECTED_BG else Color.TRANSPARENT
        )
    }

    override fun getItemId(item: Item): Long = item.id

    private companion object {
        /** Translucent violet behind the selected row. */
        val SELECTED_BG = Color.parseColor("#337B61FF")
    }
}
