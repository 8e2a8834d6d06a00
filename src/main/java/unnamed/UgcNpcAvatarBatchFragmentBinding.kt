package unnamed

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R

/**
 * Binding of ugc_npc_avatar_batch_fragment, one page of the portrait picker. Once the page
 * ([fragment]), its view model ([vm]) and a lifecycle owner are set, the grid shows the page's
 * adapter in [SPAN_COUNT] columns and follows the view model's portrait list.
 */
class UgcNpcAvatarBatchFragmentBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** The grid of the batch's portraits. */
    val ugcSelectAvatarRv: RecyclerView = root.findViewById(R.id.ugcSelectAvatarRv)

    /** The page's portraits and selection. */
    var vm: AvatarBatchFragment.AvatarBatchViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The page that owns the grid's adapter. */
    var fragment: AvatarBatchFragment? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The page and the view model wired by the last binding pass (each is wired once). */
    private var boundFragment: AvatarBatchFragment? = null
    private var boundModel: AvatarBatchFragment.AvatarBatchViewModel? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun executeBindings() {
        val page = fragment
        if (page != null && page !== boundFragment) {
            boundFragment = page
            ugcSelectAvatarRv.layoutManager = GridLayoutManager(root.context, SPAN_COUNT)
            ugcSelectAvatarRv.adapter = page.adapter
        }
        val model = vm
        val owner = lifecycleOwner
        if (page != null && model != null && owner != null && model !== boundModel) {
            boundModel = model
            model.avatarsLiveData.observe(owner) { list ->
                // Every load publishes fresh items, so the whole grid is replaced.
                page.adapter.items = list.orEmpty()
                page.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (fragment != null && fragment !== boundFragment) ||
            (vm != null && lifecycleOwner != null && vm !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarBatchFragment -> { fragment = value; true }
        is AvatarBatchFragment.AvatarBatchViewModel -> { vm = value; true }
        else -> false
    }

    companion object {
        /** Portraits per grid row. */
        const val SPAN_COUNT = 3

        /** Binds a view inflated from ugc_npc_avatar_batch_fragment. */
        @JvmStatic
        fun bind(view: View): UgcNpcAvatarBatchFragmentBinding = UgcNpcAvatarBatchFragmentBinding(view)
    }
}
