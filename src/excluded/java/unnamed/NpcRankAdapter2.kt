/*
 * Shows the top three ranked NPCs in one list row. NpcRankItem splits its list into first, second
 * and third NPCs and precomputes rank icons and tag visibility. NpcRankViewHolder binds it through
 * data binding and, on an item's first bind, measures the laid-out tag views to hide second or
 * third tags that overflow their background. The holder's notify methods pass the NPC at an index
 * to onClickNpc with a selected flag.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.R

/**
 * Every created holder gets onClickNpc, called with an NPC and true for selected or false for
 * deselected.
 */
class NpcRankAdapter2(
    val onClickNpc: (NpcForRank, Boolean) -> Unit,
) : BaseListAdapter<NpcRankAdapter2.NpcRankItem, NpcRankAdapter2.NpcRankViewHolder>() {
    override fun onBindViewHolder(holder: NpcRankViewHolder, item: NpcRankItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcRankViewHolder {
        val view = inflater.inflate(R.layout.npc_rank_top_item, parent, false)
        return NpcRankViewHolder(view, onClickNpc)
    }

    /**
     * Row model for up to three NPCs; a shorter list leaves the missing positions and their icons
     * null.
     */
    class NpcRankItem(val bean: List<NpcForRank>) : Identifiable {
        val firstNpc = bean.getOrNull(0)
        val firstRankIcon = firstNpc?.let { RankIconBinder.bind(it) }

        val secondNpc = bean.getOrNull(1)
        val secondRankIcon = secondNpc?.let { RankIconBinder.bind(it) }

        val thirdNpc = bean.getOrNull(2)
        val thirdRankIcon = thirdNpc?.let { RankIconBinder.bind(it) }

        /**
         * With no tags the first tag view is INVISIBLE rather than GONE, so it keeps its layout
         * space.
         */
        val firstTagVisibility = if ((firstNpc?.tags?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        /**
         * LiveData, so the pre-draw measurement can switch it off after layout and the bound view
         * follows; two tags gives true here and false for the third.
         */
        val firstTagTwoVisible = MutableLiveData((firstNpc?.tags?.size ?: 0) > 1)
        val firstTagThreeVisible = MutableLiveData((firstNpc?.tags?.size ?: 0) > 2)

        val secondTagVisibility = if ((secondNpc?.tags?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        val secondTagTwoVisible = MutableLiveData((secondNpc?.tags?.size ?: 0) > 1)
        val secondTagThreeVisible = MutableLiveData((secondNpc?.tags?.size ?: 0) > 2)

        val thirdTagVisibility = if ((thirdNpc?.tags?.size ?: 0) > 0) View.VISIBLE else View.INVISIBLE
        val thirdTagTwoVisible = MutableLiveData((thirdNpc?.tags?.size ?: 0) > 1)
        val thirdTagThreeVisible = MutableLiveData((thirdNpc?.tags?.size ?: 0) > 2)

        /**
         * Becomes true once tags are measured, so later binds of this same item skip measuring.
         */
        var isSelected = false

        /**
         * Derived from the list's hash, so rows holding equal NPC lists get the same id.
         */
        override val id: Long get() {
            return bean.hashCode().toLong()
        }

    }

    class NpcRankViewHolder constructor(
        view: View, val onClickNpc: (NpcForRank, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val binding: RankViewDataBinding = RankViewDataBinding.bind(view)

        /**
         * Exposes the holder to the layout and uses the activity as lifecycle owner so the item's
         * LiveData flags update the views.
         */
        init {
            binding.holder = this
            binding.setLifecycleOwner(view.findActivity())
            binding.firstBlurView.g(binding.npcRankFirstBg, p13(view.context)).b(true)
            binding.firstBlurView.d(10f)
            // Clipping to the background outline gives the blur view the background's shape;
            // second and third repeat this setup.
            binding.firstBlurView.outlineProvider = ViewOutlineProvider.BACKGROUND
            binding.firstBlurView.clipToOutline = true
            binding.secondBlurView.g(binding.npcRankSecBg, p13(view.context)).b(true)
            binding.secondBlurView.d(10f)
            binding.secondBlurView.outlineProvider = ViewOutlineProvider.BACKGROUND
            binding.secondBlurView.clipToOutline = true
            binding.thirdBlurView.g(binding.npcRankThirdBg, p13(view.context)).b(true)
            binding.thirdBlurView.d(10f)
            binding.thirdBlurView.outlineProvider = ViewOutlineProvider.BACKGROUND
            binding.thirdBlurView.clipToOutline = true
        }

        fun bind(item: NpcRankItem) {
            // Measuring waits for the next pre-draw, when the tag views have real widths.
            if (!item.isSelected) {
                // Hide tags that do not fit once the tag views have been measured
                PreDrawListeners.addPreDrawListener(binding.root) {
                    // Example with 4dp as 12px: tag widths 100, 80 and 90 give 112, 192 and 294;
                    // against 300px less 8dp, 276, only the third tag is hidden.
                    val firstTagOne = DisplayUtils.intDpToPx(4) + binding.npcRankFirstTagTv.width
                    val firstTagTwo = firstTagOne + binding.npcRankFirstTagTv1.width
                    val firstTagThree = DisplayUtils.intDpToPx(4) + firstTagTwo + binding.npcRankFirstTagTv2.width
                    val firstContainerWidth = binding.npcRankFirstBg.width - DisplayUtils.intDpToPx(8)

                    // If the first two tags overflow, the third goes too, since it follows them.
                    if (firstTagTwo > firstContainerWidth) {
                        item.firstTagTwoVisible.value = false
                        item.firstTagThreeVisible.value = false
                    } else if (firstTagThree > firstContainerWidth) {
                        item.firstTagThreeVisible.value = false
                    }


                    val secondTagOne = DisplayUtils.intDpToPx(4) + binding.npcRankSecTagTv.width
                    val secondTagTwo = secondTagOne + binding.npcRankSecTagTv1.width
                    val secondTagThree = DisplayUtils.intDpToPx(4) + secondTagTwo + binding.npcRankSecTagTv2.width
                    val secondContainerWidth = binding.npcRankSecBg.width - DisplayUtils.intDpToPx(8)

                    if (secondTagTwo > secondContainerWidth) {
                        item.secondTagTwoVisible.value = false
                        item.secondTagThreeVisible.value = false
                    } else if (secondTagThree > secondContainerWidth) {
                        item.secondTagThreeVisible.value = false
                    }

                    val thirdTagOne = DisplayUtils.intDpToPx(4) + binding.npcRankThirdTagTv.width
                    val thirdTagTwo = thirdTagOne + binding.npcRankThirdTagTv1.width
                    val thirdTagThree = DisplayUtils.intDpToPx(4) + thirdTagTwo + binding.npcRankThirdTagTv2.width
                    val thirdContainerWidth = binding.npcRankThirdBg.width - DisplayUtils.intDpToPx(8)

                    if (thirdTagTwo > thirdContainerWidth) {
                        item.thirdTagTwoVisible.value = false
                        item.thirdTagThreeVisible.value = false
                    } else if (thirdTagThree > thirdContainerWidth) {
                        item.thirdTagThreeVisible.value = false
                    }

                    item.isSelected = true
                    false
                }
            }
            // executePendingBindings applies the item at once, so views show its icons and tag
            // flags before the pending pre-draw measures them.
            binding.item = item
            binding.executePendingBindings()
        }


        /**
         * Does nothing if no item is bound or idx is outside its list; otherwise reports that NPC
         * as selected.
         */
        fun notifyNpcSelected(idx: Int) {
            binding.item?.bean?.getOrNull(idx)?.let { onClickNpc(it, true) }
        }

        fun notifyNpcDeselected(idx: Int) {
            binding.item?.bean?.getOrNull(idx)?.let { onClickNpc(it, false) }
        }
    }
}
