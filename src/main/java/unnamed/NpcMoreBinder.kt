package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The filter row of the recommended feed: shows the gender filter in force and, on tap, hands
 * its view to [onFilterClick] (the page's filter popup anchors on it).
 */
class NpcMoreBinder(private val onFilterClick: (View) -> Unit) :
    BaseListAdapter<NpcMoreBinder.NpcMoreItem, NpcMoreBinder.Holder>() {

    /** The filter row; [filterOption] 0 all, 1 male, 2 female. */
    class NpcMoreItem(val filterOption: Int) : ListItem {
        override val id: Long get() = -1234L
    }

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val label = TextView(parent.context).apply {
            setTextColor(0xCCFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setPadding(16.dp, 4.dp, 16.dp, 4.dp)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(label)
    }

    override fun onBindViewHolder(holder: Holder, item: NpcMoreItem) {
        holder.label.text = when (item.filterOption) {
            1 -> "Filter: male ▾"
            2 -> "Filter: female ▾"
            else -> "Filter: all ▾"
        }
        holder.label.isSelected = item.filterOption in 1..2
        holder.label.setOnClickListener { onFilterClick(it) }
    }
}
