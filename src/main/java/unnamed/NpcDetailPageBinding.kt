package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import com.garsaren.glow.business.npc.impl.R

/**
 * The binding of npc_detail_fragment used by [NpcDetailPage] (made by [NpcDetailBinding2.bind]).
 * Once the view model, the page (event handler) and a lifecycle owner are set, the header and the
 * top bar follow the view model (names, portrait, tags, gender; the update-look and
 * private-gallery buttons through their included bindings) for as long as the owner lives, and
 * the buttons go to the page: back closes it, share and more go to its top-bar presenter, the
 * avatars to [NpcTopBarContract.Presenter.updateAvatar], the look and gallery buttons to the
 * page's delegates.
 */
class NpcDetailPageBinding(component: DataBindingComponent?, root: View) : NpcDetailBinding2(
    component, root, 0,
    root.findViewById(R.id.avatarIv),
    root.findViewById(R.id.fakePrivateGalleryBtn),
    root.findViewById(R.id.fakeUpdateLookBtn),
    root.findViewById(R.id.header),
    root.findViewById(R.id.headerBg),
    root.findViewById(R.id.blurView),
    root.findViewById(R.id.npcDetailAppBarLyt),
    root.findViewById(R.id.npcDetailNameTv),
    root.findViewById(R.id.npcDetailMoreIv),
    NpcPrivateGalleryBindingImpl.bind(root.findViewWithTag<View>("layout/npc_private_gallery_layout_0")),
    NpcUpdateLookBindingImpl.bind(root.findViewWithTag<View>("layout/npc_update_look_layout_0")),
    root.findViewById(R.id.npcGenderIv),
    root.findViewById(R.id.npcTagTv),
    root.findViewById(R.id.npcNameEditTv),
    root.findViewById(R.id.npcNameLengthView),
    root.findViewById(R.id.npcNameTv),
    root.findViewById(R.id.npcTagDv),
    root.findViewById(R.id.npcTagLyt),
    root.findViewById(R.id.npcTopAvatar),
    root.findViewById(R.id.tabLayout),
    root.findViewById(R.id.topBar),
    root.findViewById(R.id.topBarAvatarIv),
    root.findViewById(R.id.topBarBackIv),
    root.findViewById(R.id.topBarBg),
    root.findViewById(R.id.topBarNameTv),
    root.findViewById(R.id.topBarShareIv),
    root.findViewById(R.id.viewPager),
) {

    private var bound = false

    /** The bound view model and page (kept here: the base's fields share their names with the setters' properties). */
    private var model: NpcDetailViewModel? = null
    private var page: NpcDetailPage? = null

    override fun setViewModel(viewModel: NpcDetailViewModel?) {
        model = viewModel
        executePendingBindings()
    }

    override fun setEventHandler(eventHandler: NpcDetailPage?) {
        page = eventHandler
        executePendingBindings()
    }

    override fun executeBindings() {
        val vm = model ?: return
        val handler = page ?: return
        val owner = lifecycleOwner ?: return
        if (bound) return
        bound = true

        updateLook.lifecycleOwner = owner
        updateLook.setViewModel(vm)
        privateGallery.lifecycleOwner = owner
        privateGallery.setViewModel(vm)

        vm.nameTextLiveData.observe(owner) { name ->
            npcNameTv.text = name
            npcDetailNameTv.text = name
            topBarNameTv.text = name
        }
        vm.portraitUrl.observe(owner) { url ->
            if (!url.isNullOrEmpty()) {
                npcTopAvatar.loadImage(url, centerCrop = true)
                avatarIv.loadImage(url, circleCrop = true)
                topBarAvatarIv.loadImage(url, circleCrop = true)
            }
        }
        vm.npcDetailInfo.observe(owner) { info -> npcGenderIv.setGender(info.npcBean.gender) }
        vm.tagList.observe(owner) { tags ->
            val text = tags.orEmpty().joinToString(" · ") { it.name }
            npcTagTv.text = text
            npcTagTv.visibility = ViewUtils.visibleOrGone(text.isNotEmpty())
            npcTagDv.visibility = ViewUtils.visibleOrGone(text.isNotEmpty())
        }
        vm.showTopBar.observe(owner) { topBar.visibility = ViewUtils.visibleOrGone(it != false) }

        topBarBackIv.setOnClickListener { handler.finishActivity() }
        topBarShareIv.setOnClickListener { handler.presenter.shareNpc() }
        npcDetailMoreIv.setOnClickListener { handler.presenter.togglePopupMenu() }
        avatarIv.setOnClickListener { handler.presenter.updateAvatar(false) }
        topBarAvatarIv.setOnClickListener { handler.presenter.updateAvatar(true) }
        npcNameEditTv.setOnClickListener { handler.presenter.openEditor() }
        fakeUpdateLookBtn.setOnClickListener { handler.onClickUpdateLook() }
        fakePrivateGalleryBtn.setOnClickListener { handler.onPrivateAlbumClick() }
        root.findViewById<View>(R.id.npcDetailChatBtn).setOnClickListener { vm.onClickChat(handler) }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        !bound && model != null && page != null && lifecycleOwner != null

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is NpcDetailViewModel -> {
            setViewModel(value)
            true
        }
        is NpcDetailPage -> {
            setEventHandler(value)
            true
        }
        else -> false
    }

    companion object {
        /** Binds the root of a view inflated from npc_detail_fragment. */
        @JvmStatic
        fun bind(root: View): NpcDetailPageBinding = NpcDetailPageBinding(null, root)
    }
}
