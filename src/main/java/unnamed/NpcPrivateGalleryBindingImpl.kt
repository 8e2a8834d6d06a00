package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import com.garsaren.glow.business.npc.impl.R

/**
 * The private-gallery button of the NPC detail header (npc_private_gallery_layout, included in
 * npc_detail_fragment). Once the view model and a lifecycle owner are set it shows while the NPC
 * has a gallery to create or open ([NpcDetailViewModel.privateGalleryLabel] set), with the NPC's
 * half-body image in [galleryImage].
 */
class NpcPrivateGalleryBindingImpl(component: DataBindingComponent?, root: View) :
    NpcPrivateGalleryBinding(component, root, 0, root.findViewById(R.id.npcPrivateGalleryIv)) {

    private var bound = false

    /** The bound view model (kept here: the base's field shares its name with the setter's property). */
    private var model: NpcDetailViewModel? = null

    override fun setViewModel(viewModel: NpcDetailViewModel?) {
        model = viewModel
        this.viewModel = viewModel
        executePendingBindings()
    }

    override fun executeBindings() {
        val vm = model ?: return
        val owner = lifecycleOwner ?: return
        if (bound) return
        bound = true
        vm.privateGalleryLabel.observe(owner) { label ->
            root.visibility = ViewUtils.visibleOrGone(label != null)
            galleryImage.contentDescription = label
        }
        vm.npcAvatarLive.observe(owner) { avatar ->
            avatar?.getHalfBodyProfile()?.takeIf { it.isNotEmpty() }?.let { galleryImage.loadImage(it, centerCrop = true) }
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
        /** Binds the root of an included npc_private_gallery_layout. */
        @JvmStatic
        fun bind(root: View): NpcPrivateGalleryBindingImpl = NpcPrivateGalleryBindingImpl(null, root)
    }
}
