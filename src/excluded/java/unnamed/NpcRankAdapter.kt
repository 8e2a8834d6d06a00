/*
 * Shows NPC rank rows, each bound through a layout binding to an NpcRankItem that wraps an
 * NpcForRank and its index. On an item's first bind, the holder waits for its tag list to be laid
 * out, trims the tags to those that fit fully, and marks the item so later binds skip the check.
 * Clicks from the layout reach onChatClicked, which passes the bound bean to the adapter's
 * onClickNpc callback.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.ui.list.widget.DisableScrollLinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter

internal class NpcRankAdapter(val onClickNpc: (NpcForRank, isChat: Boolean) -> Unit) :
    BaseListAdapter<NpcRankAdapter.NpcRankItem, NpcRankAdapter.NpcRankViewHolder>() {

    class NpcRankItem(val bean: NpcForRank, val index: Int) : Identifiable {
        override val id: Long
            get() = bean.id
        /**
         * Marks that tag trimming has finished for this item; bind reads it but never clears it.
         */
        var isSelected = false
        val rankIcon = RankIconBindingAdapter.createRankIcon(bean)
        val tags = MutableLiveData(
            bean.tags.map {
                NpcBigCardAdapter.NpcTagItem(it)
            }
        )
    }

    class NpcRankViewHolder(view: View, val onClickNpc: (NpcForRank, isChat: Boolean) -> Unit) :
        RecyclerView.ViewHolder(view) {
        private val binding = RankBindingBase.bind(view)
        val tagAdapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                // Tag rows get the c1_60 colour, 10dp text and the default typeface once when
                // created; binding only sets the text.
                register(
                    NpcBigCardAdapter.NpcTagItem::class.java,
                    LayoutItemDelegate(R.layout.npc_big_card_tag_item, {
                        data = NpcRankTagItemBinding.bind(itemView)
                        val root = data.root
                        root.setTextColor(ContextUtils.getColor(R.color.c1_60))
                        root.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP,
                            10f
                        )
                        root.typeface = Typeface.DEFAULT
                    }, { _, item, _ ->
                        data.root.text = item.name
                    })
                )
            }
        }

        init {
            binding.setViewHolder(this)
            // The activity found from the view is the binding's lifecycle owner, so LiveData the
            // layout reads, such as the tags, updates it.
            binding.setLifecycleOwner(ViewUtils.findActivity(view))
            binding.npcRankTag.layoutManager = DisableScrollLinearLayoutManager(view.context)
            // No item animator, so replacing the tag list redraws it without animation.
            binding.npcRankTag.itemAnimator = null
        }

        fun bind(item: NpcRankItem) {
            if (!item.isSelected) {
                // Once laid out, keep only the tags that are fully visible in the row
                ViewObserver.observe(binding.npcRankTag) {
                    val binding = binding.npcRankTag
                    val lastCompletelyVisibleItemPosition = (binding.layoutManager as LinearLayoutManager)
                        .findLastCompletelyVisibleItemPosition()
                    val lastVisibleItemPosition = (binding.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                    // Trims only when a tag is cut off and more tags follow. With 5 tags, 0–2
                    // fully shown and 3 cut off, the positions are 2 and 3, and 2 < 4, so tags 0–2
                    // are kept. If no tag fits fully, the last complete position is -1 and the
                    // list becomes empty.
                    if (lastCompletelyVisibleItemPosition != lastVisibleItemPosition &&
                        lastCompletelyVisibleItemPosition < item.tags.value!!.size - 1
                    ) {
                        item.tags.value = item.tags.value!!.subList(0, lastCompletelyVisibleItemPosition + 1).toList()
                    }
                    // Done when the list is empty or the tag list has children; otherwise the next
                    // bind checks again.
                    item.isSelected = item.tags.value!!.let { it.isEmpty() || binding.childCount > 0 }
                    false
                }
            }
            binding.setItem(item)
            // Applies the item now, not on the next frame, so the row is up to date before layout.
            binding.executePendingBindings()
        }

        fun onChatClicked(isChat: Boolean) {
            // Does nothing when no item is bound.
            binding.item?.bean?.let {
                onClickNpc(it, isChat)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): NpcRankViewHolder {
        val view = inflater.inflate(R.layout.npc_rank_list_item, group, false)
        return NpcRankViewHolder(view, onClickNpc)
    }

    override fun onBindViewHolder(holder: NpcRankViewHolder, item: NpcRankItem) {
        holder.bind(item)
    }
}
