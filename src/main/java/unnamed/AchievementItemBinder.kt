package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.R

/**
 * Shows one achievement card of an NPC (achievement tab of the detail page): picture, name,
 * "achieved/total" and a progress bar.
 */
class AchievementItemBinder : BaseListAdapter<AchievementItemBinder.AchievementItem, AchievementItemBinder.AchievementViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AchievementViewHolder {
        return AchievementViewHolder(inflater.inflate(R.layout.npc_achievement_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, item: AchievementItem) {
        holder.bind(item)
    }

    /** A card of the list; its id follows the card name, so a card keeps its row across reloads. */
    class AchievementItem(val card: AchievementCardBean) : Identifiable {
        override val id: Long
            get() = card.cardName.hashCode().toLong()
    }

    class AchievementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardIv: ImageView = view.findViewById(R.id.achievementCardIv)
        private val nameTv: TextView = view.findViewById(R.id.achievementCardNameTv)
        private val countTv: TextView = view.findViewById(R.id.achievementCardCountTv)
        private val progressPb: ProgressBar = view.findViewById(R.id.achievementCardPb)

        /** Fills the row; a total of 0 shows an empty bar. */
        fun bind(item: AchievementItem) {
            val card = item.card
            nameTv.text = card.cardName
            countTv.text = "${card.achievedCount}/${card.totalCount}"
            progressPb.max = card.totalCount.coerceAtLeast(1)
            progressPb.progress = card.achievedCount.coerceIn(0, progressPb.max)
            cardIv.loadImage(card.npcUrl.takeIf { it.isNotEmpty() }, centerCrop = true)
        }
    }
}
