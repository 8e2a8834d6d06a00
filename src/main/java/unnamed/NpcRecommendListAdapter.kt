/*
 * Shows recommended NPC cards in a list. The adapter inflates npc_rec_list_item and passes each
 * NpcRecItem to its holder. On bind, the holder sizes the card, colors it from the npc's
 * gradients, trims the description and records on the item whether it was cut. Clicking a card
 * opens that npc's chat.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.R

class NpcRecommendListAdapter :
    BaseListAdapter<NpcRecommendListAdapter.NpcRecItem, NpcRecommendListAdapter.NpcViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        NpcViewHolder(inflater.inflate(R.layout.npc_rec_list_item, parent, false))

    override fun onBindViewHolder(holder: NpcViewHolder, item: NpcRecItem) =
        holder.bind(item)

    class NpcViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The layout gets this holder as a binding variable and the hosting activity as its
        // lifecycle owner.
        private val binding: NpcRecBinding = NpcRecBinding.bind(view).apply {
            holder = this@NpcViewHolder
            lifecycleOwner = view.findActivity()
        }

        fun bind(item: NpcRecItem) {
            // A single card spans the screen width minus 32.dp; in a list of several, each card is
            // fixed at 284.dp.
            if (item.isSingle) {
                binding.root.setWidth(getScreenWidth(AppHolder.instance.context) - 32.dp)
            } else {
                binding.root.setWidth(284.dp)
            }
            binding.item = item
            // Applies bindings now, so the description text is set before the overflow check
            // measures it.
            binding.executePendingBindings()

            (getDrawable(R.drawable.npc_rec_item_bg)?.mutate() as? GradientDrawable)?.also {
                it.colors = intArrayOf(item.npc.colors.startColorValue.argb, item.npc.colors.endColorValue.argb)
                binding.npcRecCardLyt.background = it
            }
            (getDrawable(R.drawable.npc_rec_item_tag_bg)?.mutate() as? GradientDrawable)?.also {
                it.colors = intArrayOf(item.npc.tagColors.startColorValue.argb, item.npc.tagColors.endColorValue.argb)
                binding.npcRecTagTv.background = it
            }
            // limit the description to the lines that fit into the view
            TextLayoutHelper.checkOverflow(binding.npcRecDescTv) {
                val tv = binding.npcRecDescTv
                // maxLines becomes the index of the first line whose bottom passes the view
                // height: lines ending at 40, 80 and 120 in a 100px view give maxLines 2.
                if (tv.layout.height > tv.height) {
                    repeat(tv.layout.lineCount) { index ->
                        if (tv.layout.getLineBottom(index) > tv.height) {
                            tv.maxLines = index
                            // The flag lives on the item, not the holder, so it stays with the
                            // data when views are recycled.
                            item.descriptionOverflow = true
                            return@checkOverflow false
                        }
                    }
                } else {
                    item.descriptionOverflow = false
                }
                true
            }
        }

        fun onCardClick() {
            // Uses the last bound item and does nothing before the first bind.
            binding.item?.let { item ->
                ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
                    itemView.context, item.npc.id,
                    DetailPageEventParam("home_page", "", "")
                )
            }
        }
    }

    class NpcRecItem(
        val npc: NpcInfo3,
        val isSingle: Boolean
    ) : ListItem {
        /**
         * The item's identity comes from its npc id.
         */
        override val id: Long
            get() = npc.id

        /**
         * These values are read from npc once, when the item is created.
         */
        val name = npc.name
        val avatar = npc.avatar
        val description = npc.description
        val tag = npc.tag

        var descriptionOverflow: Boolean = false
    }

}
