package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * The header row of the recommended feed ("Recommended NPCs" and the gender filter in force).
 * Its item has the fixed id [NpcTitleItem.TITLE_ID], which the list page looks up to tell when
 * the header has scrolled away and its sticky copy must show.
 */
class NpcTitleBinder(private val fragment: Fragment) :
    BaseListAdapter<NpcTitleBinder.NpcTitleItem, NpcTitleBinder.Holder>() {

    /** The header; [filterOption] is the gender filter it was built with (0 all, 1 male, 2 female). */
    class NpcTitleItem(val filterOption: Int) : ListItem {
        override val id: Long get() = TITLE_ID

        companion object {
            /** Stable id of the header row. */
            const val TITLE_ID = -1233L
        }
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val title = TextView(parent.context).apply {
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(16.dp, 16.dp, 16.dp, 8.dp)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, item: NpcTitleItem) {
        val filter = when (item.filterOption) {
            1 -> " · male"
            2 -> " · female"
            else -> ""
        }
        holder.title.text = "Recommended NPCs$filter"
        holder.title.contentDescription = fragment.javaClass.simpleName + " title"
    }
}
