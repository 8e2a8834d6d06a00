/*
 * Adapts NPC sections to rows that each hold a nested list. NpcSection converts its NpcInfo3 list
 * into NpcRecItem entries. NpcViewHolder binds a section through data binding, and its lazily
 * built MultiTypeAdapter renders those entries with NpcRecommendListAdapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.npc.impl.R
import unnamed.NpcRecommendListAdapter.NpcRecItem

class NpcListAdapter(

  val fragment: NpcRecommendListFragment

) : BaseListAdapter<NpcListAdapter.NpcSection, NpcListAdapter.NpcViewHolder>() {
  override fun onBindViewHolder(holder: NpcViewHolder, item: NpcListAdapter.NpcSection) {
    holder.bind(item)
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcViewHolder {
    val view = inflater.inflate(R.layout.npc_rec_list_layout, parent, false)
    return NpcViewHolder(view ,fragment)
  }

  class NpcSection(private val npcList: List<NpcInfo3>) : ListItem {
    val items: List<NpcRecommendListAdapter.NpcRecItem>

    init {
      val items = ArrayList<NpcRecommendListAdapter.NpcRecItem>(npcList.size)
      npcList.forEach {
        // The flag is true only when the section holds exactly one NPC: one NPC gives true, and
        // three NPCs give false for each.
        items += NpcRecommendListAdapter.NpcRecItem(it, npcList.size == 1)
      }
      this.items = items
    }
    /**
     * Every section reports the same id, -1111.
     */
    override val id: Long
      get() = (-1111).toLong()
  }

  class NpcViewHolder(view: View, fragment: NpcRecommendListFragment) :
    RecyclerView.ViewHolder(view) {

    internal val binding = NpcRecListLayoutBinding.bind(view).also {
      // Gives the layout's binding expressions access to this holder.
      it.holder = this
      it.lifecycleOwner = it.root.findActivity()
      it.npcRecListRv.apply {
        // Turns off item animations in the nested list.
        itemAnimator = null
      }
    }

    fun bind(item: NpcSection) {
      binding.item = item
      // Applies the binding immediately rather than on the next frame, so the row is current
      // before it is laid out.
      binding.executePendingBindings()
    }

    /**
     * Stable ids are enabled, and only NpcRecItem is registered, so any other item type in this
     * list has no binder.
     */
    val adapter: MultiTypeAdapter by lazy {
      MultiTypeAdapter().apply {
        setHasStableIds(true)
        register(NpcRecommendListAdapter.NpcRecItem::class.java, NpcRecommendListAdapter())
      }
    }
  }
}
