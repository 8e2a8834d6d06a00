package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.conversation.impl.R

/** A thin separating line between groups of rows (the candidates and the user's rewrites). */
class DividerBinder : ItemViewBinder<DividerBinder.Item, DividerBinder.Holder>() {

    /** The divider row; [id] tells dividers of one list apart. */
    data class Item(val id: Long = 0L)

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val line = View(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.dpToPx()).apply {
                topMargin = 8.dpToPx()
                bottomMargin = 8.dpToPx()
            }
            setBackgroundColor(ContextUtils.getColor(R.color.c1_12))
        }
        return Holder(line)
    }

    override fun onBindViewHolder(holder: Holder, item: Item) = Unit

    override fun getItemId(item: Item): Long = item.id
}
