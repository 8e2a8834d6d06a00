package unnamed

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R

/**
 * Views of npc_square_fragment. Setting [fragment] wires clear (empties the box) and cancel
 * (closes the page); setting [lifecycleOwner] and [viewModel] shows the clear button only while
 * there is input.
 */
class NpcSquareFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val searchEt: EditText = rootView.findViewById(R.id.searchEt)
    val searchClearTv: TextView = rootView.findViewById(R.id.searchClearTv)
    val searchCancelTv: TextView = rootView.findViewById(R.id.searchCancelTv)
    val fragmentContainer: FrameLayout = rootView.findViewById(R.id.fragmentContainer)

    var fragment: NpcSquareFragment? = null
        set(value) {
            field = value
            searchClearTv.setOnClickListener { value?.clearSearch() }
            searchCancelTv.setOnClickListener { value?.closeHost() }
        }

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            observe()
        }

    var viewModel: NonEmptyInputViewModel? = null
        set(value) {
            field = value
            observe()
        }

    private fun observe() {
        val owner = lifecycleOwner ?: return
        val vm = viewModel ?: return
        vm.hasInput.observe(owner) { searchClearTv.visibility = if (it == true) View.VISIBLE else View.GONE }
    }

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_square_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcSquareFragmentBinding = NpcSquareFragmentBinding(view)
    }
}
