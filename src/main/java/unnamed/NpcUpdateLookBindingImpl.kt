package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import com.garsaren.glow.business.npc.impl.R

/**
 * The update-look button of the NPC detail header (npc_update_look_layout, included in
 * npc_detail_fragment). Once the view model and a lifecycle owner are set it shows while the
 * NPC's look can be upgraded ([NpcDetailViewModel.avatarNoticeMerged]) and the user is its author,
 * with the new half-body image in [lookImage].
 */
class NpcUpdateLookBindingImpl(component: DataBindingComponent?, root: View) :
    NpcUpdateLookBinding(component, root, 0, root.findViewById(R.id.npcUpdateLookIv)) {

    private var bound = false

    /** The bound view model (kept here: the base's field shares its name with the setter's property). */
    private var model: NpcDetailViewModel? = null

    override fun setViewModel(viewModel: NpcDetailViewModel?) {
        model = viewModel
        executePendingBindings()
    }

    override fun executeBindings() {
        val vm = model ?: return
        val owner = lifecycleOwner ?: return
        if (bound) return
        bound = true
        val show = {
            root.visibility = ViewUtils.visibleOrGone(
                vm.avatarNoticeMerged.value == true && vm.isSelfAuthor.value == true
            )
        }
        vm.avatarNoticeMerged.observe(owner) { show() }
        vm.isSelfAuthor.observe(owner) { show() }
        vm.npcAvatarLive.observe(owner) { avatar ->
            avatar?.getHalfBodyProfileTrim()?.takeIf { it.isNotEmpty() }?.let { lookImage.loadImage(it, centerCrop = true) }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = !bound && model != null && lifecycleOwner != null

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        val vm = value as? NpcDetailViewModel ?: return false
        setViewModel(vm)
        return true
    }

    companion object {
        /** Binds the root of an included npc_update_look_layout. */
        @JvmStatic
        fun bind(root: View): NpcUpdateLookBindingImpl = NpcUpdateLookBindingImpl(null, root)
    }
}
