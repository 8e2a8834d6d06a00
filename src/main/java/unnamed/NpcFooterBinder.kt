package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.api.SquarePageEventParam

/**
 * The last row of the recommended feed once every page is loaded: a link to the NPC search page
 * (square), opened from the [fragment]'s context.
 */
class NpcFooterBinder(private val fragment: Fragment) :
    BaseListAdapter<NpcFooterBinder.NpcFooterItem, NpcFooterBinder.Holder>() {

    /** The footer; [eventPage] and [tab] are passed on to the square page's events. */
    class NpcFooterItem(val eventPage: String, val tab: String) : ListItem {
        override val id: Long get() = -1235L
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val text = TextView(parent.context).apply {
            setTextColor(0x99FFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            gravity = Gravity.CENTER
            setPadding(16.dp, 20.dp, 16.dp, 28.dp)
            text = "That's all for now. Search for more NPCs ›"
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, item: NpcFooterItem) {
        holder.text.setOnClickListener {
            val context = fragment.context ?: return@setOnClickListener
            ServiceLocator.getFirst(NpcRepository3::class.java).openSquarePage(
                context, SquarePageEventParam(item.eventPage, item.tab, "feed_footer")
            )
        }
    }
}
