/*
 * Drives a page where the user reviews an NPC's half-body avatar, adjusts its crop and writes a
 * description before publishing. On view creation it puts the avatar URL into an
 * ImageCropViewModel and auto-crops it, reusing any rect cached for this NPC in
 * NpcRepository.picEditRectMap. Two checked flags merge into the submit-enabled live data.
 * confirmPublish requires that live data to be true and the description to be non-empty.
 * Publishing opens an avatar selection dialog. Its callback writes the crop rect back to the
 * shared map and finishes the activity, optionally launching the private gallery first.
 */
package unnamed

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcWallFramentBinding
import com.garsaren.glow.business.ugc.impl.ui.npc.wall.UgcPrivateGalleryActivity
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.finishActivity
import com.garsaren.glow.common.util.getHostIntent
import com.garsaren.glow.common.util.isSafeForUI

class PrivateAlbumCreateFragment : BaseScreenFragment(), UgcImageEdit, AvatarContract.AvatarView2 {

    private val editImageDelegate = UgcImageEditor()

    /**
     * Built lazily because viewBinding is not available at construction. It limits ugcWallEdt to
     * 600 characters and applies the newline-collapsing filter.
     */
    private val editTextFilters by lazy {
        arrayOf(
            buildMaxLengthFilter(this, viewBinding.ugcWallEdt, 600),
            createCollapseNewlinesFilter()
        )
    }

    private val emptyTextFilters by lazy { emptyArray<InputFilter>() }

    private val firstCheckedFlag = MutableLiveData(false)
    private val secondCheckedFlag = MutableLiveData(false)
    private val keyboardAdjustEnabled = true
    /**
     * Submit is enabled only when both flags are exactly true. A null value counts as not checked,
     * so first=true with second=null yields false.
     */
    private val submitEnabledLive = MediatorLiveData<Boolean>().merge(
        getFirstCheckedLive(), getSecondCheckedLive()
    ) { first, second -> first == true && second == true }

    // Stores the current crop rect of this NPC in the shared rect map.
    private fun cacheAvatarRect() {
        viewModel.cropResult.value?.second?.let { roiRect ->
            val rectMapLive = NpcRepository.picEditRectMap
            // toMutableMap copies the current map, or an empty one is started, so a new map
            // instance is assigned. A previous rect for the same npcGroupId is replaced.
            val map = rectMapLive.value?.toMutableMap() ?: mutableMapOf()
            map[viewModel.npc.npcGroupId] = roiRect
            rectMapLive.value = map
            rectMapLive.updateSelf()
        }
    }

    /**
     * Each of these calls routes explicitly to AvatarContract.AvatarView2's implementation of the
     * callback. The no-op overrides below deliberately do nothing.
     */
    override fun onEditImageRequested() { super<AvatarContract.AvatarView2>.onEditImageRequested() }
    override fun onEditImageShown() { super<AvatarContract.AvatarView2>.onEditImageShown() }
    override fun onEditImageHidden() { super<AvatarContract.AvatarView2>.onEditImageHidden() }
    override fun finishPage() { finishActivity() }
    override fun onEditImageResult(s: String?) { super<AvatarContract.AvatarView2>.onEditImageResult(s) }
    override fun onEditImageDismissed() { super<AvatarContract.AvatarView2>.onEditImageDismissed() }
    override fun onEditImageStart() {}
    override fun onEditImageSaved() {}
    override fun onEditImageCancelled() {}
    override fun onEditImageEnd() {}
    override fun onEditImageFailed() {}
    override fun onEditImageCompleted() {}
    override fun onEditImageClosed() {}

    /**
     * Both extension overrides forward to editImageDelegate. Its extension implementation then
     * runs with this fragment as the receiver.
     */
    override fun PrivateAlbumCreateFragment.registerEditImage() { with(editImageDelegate) { this@registerEditImage.registerEditImage() } }
    override fun BaseScreenFragment.editImage(url: String) { with(editImageDelegate) { this@editImage.editImage(url) } }

    override fun onPageStopped() {}

    override fun onBackPressedHandled() {
        // The window flags are reset to 0 only once the window is ready. A null activity makes the
        // call receive a null window.
        if (isWindowReady()) {
            setWindowFlags(activity?.window, 0)
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        val binding = viewBinding
        binding.viewModel = viewModel
        binding.handler = this
        binding.lifecycleOwner = this

        // Posting defers the check until the scroll view has been measured. Example: with a layout
        // height of 800 and a scroll view height of 1200, the layout's minimum height becomes
        // 1200, so the content fills the screen.
        binding.ugcWallSV.post {
            if (binding.ugcWallLyt.height < binding.ugcWallSV.height) {
                binding.ugcWallLyt.minimumHeight = binding.ugcWallSV.height
            }
        }

        // Nothing is loaded unless the half-body profile passes isValidUrl.
        viewModel.npc.npcAvatarDetail?.getHalfBodyProfile()
            ?.takeIf { it.isValidUrl() }
            ?.let { url ->
                viewModel.avatarUrl.value = url
                // This reads the rect that cacheAvatarRect stores for the same npcGroupId, so a
                // previous crop is restored. It is null when nothing is cached.
                val initialRect = NpcRepository.picEditRectMap.value?.get(viewModel.npc.npcGroupId)
                with(ImageEditor) {
                    // cropResult is set only when both the uri and the crop info are non-null. A
                    // failed crop leaves any earlier result in place.
                    autoCropImage(url, ImageEditor.DEFAULT_CROP_RECT, initialRect) { uri, info ->
                        if (uri != null && info != null) viewModel.cropResult.value = uri to info
                    }
                }
            }
        viewModel.genderLiveData.updateValue(viewModel.npc.gender)
        // Records that the flow is now at Step2 of the NPC steps.
        viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step2)

        registerEditImage()

        // An empty string is logged when no avatar URL was set above.
        UgcAnalytics.trackNpcPageView(viewModel.npc.npcGroupId, viewModel.avatarUrl.value ?: "", viewModel.eventParams)
    }

    fun refreshAvatarImage() {
        if (isSafeForUI()) {
            // The click is tracked before the URL check, so it is logged even when there is no URL
            // to load.
            UgcAnalytics.trackNpcEnlargeClick(viewModel.npc.npcGroupId, viewModel.avatarUrl.value ?: "", viewModel.eventParams)
            val url = viewModel.avatarUrl.value ?: return
            viewBinding.baseImageBustIv.loadImage(url, centerCrop = true)
        }
    }

    fun saveAndEditImage() {
        // Without an avatar URL, neither the analytics event nor the editor runs.
        viewModel.avatarUrl.value?.let { url ->
            UgcAnalytics.trackNpcTailorClick(viewModel.npc.npcGroupId, viewModel.avatarUrl.value ?: "", viewModel.eventParams)
            editImage(url)
        }
    }

    fun confirmPublish() {
        // The empty-description toast takes priority. If the description is present but submit is
        // not enabled, the method returns silently.
        if (viewModel.extraDesc.value.isNullOrEmpty()) {
            toastOnActivity(R.string.ugc_private_pic_desc_empty_toast)
            return
        }
        if (getSubmitEnabled().value != true) return

        viewModel.runWhenReady {
            // isSafeForUI is checked again inside the callback before any analytics or dialog work
            // happens.
            if (isSafeForUI()) {
                UgcAnalytics.trackGenerateClick(
                    viewModel.extraDesc.value?.toString(),
                    viewModel.eventParams,
                    mapOf("npc_id" to viewModel.npc.npcGroupId)
                )
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager, true) {
                    // The chosen crop rect is cached before the page closes, so the next visit for
                    // this NPC starts from it.
                    cacheAvatarRect()
                    val launchGallery = getHostIntent().getBooleanExtra("launch_gallery_after_create", false)
                    if (launchGallery) {
                        // The activity finishes 300 ms after launching the gallery. If context is
                        // null in this branch, neither the launch nor the finish happens.
                        context?.let {
                            UgcPrivateGalleryActivity.launch(it, viewModel.npc)
                            ThreadUtils.mainHandler.postDelayed({ finishActivity() }, 300L)
                        }
                    } else {
                        finishActivity()
                    }
                }
            }
        }
    }

    /**
     * keyboardAdjustEnabled is a constant true, so this always returns true.
     */
    override val isStatusBarEnabled: Boolean get() = keyboardAdjustEnabled

    override val layoutId: Int get() = R.layout.ugc_wall_frament

    override val viewBinding: UgcWallFramentBinding
        get() = super.viewBinding as UgcWallFramentBinding

    override fun bindView(view: View) = UgcWallFramentBinding.bind(view)

    override fun getFilters() = editTextFilters

    override fun getEmptyFilters() = emptyTextFilters

    override fun getFirstCheckedLive() = firstCheckedFlag

    override fun getSecondCheckedLive() = secondCheckedFlag

    override fun getSubmitEnabled() = submitEnabledLive

    override fun onKeyboardHeightChanged(keyboardHeight: Int) {
        super.onKeyboardHeightChanged(keyboardHeight)
        if (isSafeForUI()) {
            // The button row is hidden while the keyboard is showing, whatever its height.
            viewBinding.ugcWallBtnLyt.visibility = View.GONE
        }
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        if (isSafeForUI()) {
            // The button row is shown again after a 100 ms delay once the keyboard hides.
            viewBinding.ugcWallBtnLyt.run { postDelayed({ visibility = View.VISIBLE }, 100L) }
        }
    }
    /**
     * The view model is scoped to this fragment's own viewModelStore. It is built from the
     * "npc_bean" extra of the host intent, or a default NpcBean when that extra is absent, and its
     * events are tagged with the private_album_create_page tab.
     */
    override val viewModel: ImageCropViewModel by createViewModelLazy(ImageCropViewModel::class,
        { viewModelStore },
        factoryProducer = {
            ImageCropViewModel.ViewModelFactory(
                getHostIntent().getParcelableExtra<NpcBean>("npc_bean") ?: NpcBean(),
                UgcEventParams(tab = "private_album_create_page")
            )
        })

}
