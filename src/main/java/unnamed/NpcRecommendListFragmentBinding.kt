package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Views of npc_recommend_list_fragment: the refresh layout and list (wired by the list page's
 * base), and the sticky header copy ([filterTitle]) with its filter button ([filterArea],
 * [filterTv]). [fragment], [lifecycleOwner] and [viewModel] are held for the page's use.
 */
class NpcRecommendListFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val smartRefreshLyt: SmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLyt)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val filterTitle: View = rootView.findViewById(R.id.filterTitle)
    val filterArea: View = rootView.findViewById(R.id.filterArea)
    val filterTv: TextView = rootView.findViewById(R.id.filterTv)

    var fragment: NpcRecommendListFragment? = null
    var lifecycleOwner: LifecycleOwner? = null
    var viewModel: NpcRecommendViewModel? = null

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_recommend_list_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcRecommendListFragmentBinding = NpcRecommendListFragmentBinding(view)
    }
}
