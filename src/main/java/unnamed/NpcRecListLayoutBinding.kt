package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * Views of npc_rec_list_layout, a horizontal row of recommendation cards: setting [item] shows
 * its cards through the [holder]'s adapter.
 */
class NpcRecListLayoutBinding private constructor(private val rootView: View) : ViewBinding {

    val npcRecListRv: RecyclerView = rootView.findViewById(R.id.npcRecListRv)

    var lifecycleOwner: LifecycleOwner? = null

    var holder: NpcListAdapter.NpcViewHolder? = null

    init {
        npcRecListRv.layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    var item: NpcListAdapter.NpcSection? = null
        set(value) {
            field = value
            val adapter = holder?.adapter ?: return
            if (npcRecListRv.adapter !== adapter) npcRecListRv.adapter = adapter
            adapter.items = value?.items.orEmpty()
            @Suppress("NotifyDataSetChanged")
            adapter.notifyDataSetChanged()
        }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_rec_list_layout; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcRecListLayoutBinding = NpcRecListLayoutBinding(view)
    }
}
