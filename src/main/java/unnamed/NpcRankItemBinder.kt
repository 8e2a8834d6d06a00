package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The ranking entry of the recommended feed: a "ranking" title that opens the whole ranking
 * ([onRankClick] with the item's [Rank]) and its first three NPCs, each opening its page
 * ([onNpcClick]).
 */
class NpcRankItemBinder(
    private val onNpcClick: (NpcForRank) -> Unit,
    private val onRankClick: (Rank) -> Unit,
) : BaseListAdapter<NpcRankItemBinder.NpcRankItem, NpcRankItemBinder.Holder>() {

    /** A ranking and its best NPCs (at most three are shown). */
    class NpcRankItem(val rank: Rank, val npcs: List<NpcForRank>) : ListItem {
        override val id: Long get() = -1236L
    }

    class Holder(
        view: LinearLayout,
        val title: TextView,
        val slots: List<Triple<LinearLayout, ImageView, TextView>>,
    ) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val context = parent.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16.dp, 12.dp, 16.dp, 4.dp)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply {
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            typeface = Typeface.DEFAULT_BOLD
        }
        root.addView(title)
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val slots = (0 until 3).map {
            val slot = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, 8.dp, 0, 8.dp)
            }
            val avatar = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            slot.addView(avatar, LinearLayout.LayoutParams(56.dp, 56.dp))
            val name = TextView(context).apply {
                setTextColor(0xCCFFFFFF.toInt())
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                maxLines = 1
                gravity = Gravity.CENTER
            }
            slot.addView(name, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            row.addView(slot, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            Triple(slot, avatar, name)
        }
        root.addView(row)
        return Holder(root, title, slots)
    }

    override fun onBindViewHolder(holder: Holder, item: NpcRankItem) {
        holder.title.text = (item.rank.name.ifEmpty { "NPC ranking" }) + " ›"
        holder.title.setOnClickListener { onRankClick(item.rank) }
        holder.slots.forEachIndexed { index, (slot, avatar, name) ->
            val npc = item.npcs.getOrNull(index)
            if (npc == null) {
                slot.visibility = android.view.View.INVISIBLE
                slot.setOnClickListener(null)
            } else {
                slot.visibility = android.view.View.VISIBLE
                avatar.loadImage(npc.avatarUrl, circleCrop = true)
                name.text = "${index + 1}. ${npc.name}"
                slot.setOnClickListener { onNpcClick(npc) }
            }
        }
    }
}
