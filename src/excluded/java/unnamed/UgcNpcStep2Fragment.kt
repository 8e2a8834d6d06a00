package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.viewbinding.ViewBinding
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcStep2FragmentBinding
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.runOnceOnStart
import kotlinx.coroutines.launch

class UgcNpcStep2Fragment
    : BaseUgcStepFragment(),
    NpcAvatarContract.EditorStateOwner,
      TagEditListener by ImageEditor(),
      EditFocusController by AvatarDescTagPresenter(),
      ChooserCallback by ImageChooserFragment(),
      GenderToastNotifier by GenderToastNotifierImpl() {

    override val layoutId: Int = R.layout.ugc_npc_step2_fragment

    override val backEnabled: Boolean = true

    override val avatarDescFilters: Array<InputFilter> by lazy {
        UgcNpcStep2Fragment@this.buildLiveLengthFilter(
            binding.ugcNpcAvatarDescEdt,
            focusIndex
        )
    }

    override val tagFilters: Array<InputFilter> by lazy {
        arrayOf<InputFilter>(
            CallbackInputFilter { resetEdits() },
            buildLiveLengthFilter(binding.ugcNpcAvatarDesInputLyt, focusIndex)[0]
        )
    }

    override val descInputValid = MutableLiveData(false)
    override val tagInputValid = MutableLiveData(false)

    // Proceeding requires both inputs to be valid; a null value from either source counts as not
    // valid.
    override val canProceed: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().mergePair(
        descInputValid,
        tagInputValid,
    ) { desc, tag ->
        desc == true && tag == true
    }

    override val binding
        get() = super.binding as UgcNpcStep2FragmentBinding

    override val viewModel: AvatarDescSource by activityViewModels()

    override fun bindView(view: View): ViewBinding = UgcNpcStep2FragmentBinding.bind(view).also {
        fixWindowTopInset(it.root)
    }

    override fun applyStatusBarStyle() {
        // The style is applied only once the window is ready.
        if (isWindowReady) {
            applyStyle(activity?.window)
        }
    }

    override fun bindLookTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagLookEdt,
            viewModel.lookTag,
            ContextUtils.getString(R.string.avatar_desc_tag_look)
        )
    }

    override fun bindExpressionTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagExpressionEdt,
            viewModel.expressionTag,
            ContextUtils.getString(R.string.avatar_desc_tag_expression)
        )
    }

    override fun bindEnvTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagEnvEdt,
            viewModel.envTag,
            ContextUtils.getString(R.string.avatar_desc_tag_env)
        )
    }

    // Both the observable value and the plain field are cleared so they stay in step.
    override fun clearAvatarState() {
        viewModel.avatarUrlLiveData.value = null
        viewModel.avatarUrl = null
    }

    override fun showBustImage(imageUrl: String?) {
        if (isSafeForUI) {
            // A null URL leaves the current image in place.
            imageUrl?.let { binding.ugcNpcStep2BustIv.load(it) }
        }
    }

    override fun showGuideDialog() {
        if (!isSafeForUI) return
        UgcNpcStep2GuideDialogFragment().show(childFragmentManager, "UgcNpcStep2GuideDialogFragment")
    }

    override fun onSkipTrack(
    ) {
        viewModel.avatarData.value?.let {
            PortraitEventTracker.trackPortraitConfirmNextStep(
                baseDesc = it.baseDesc,
                extraDesc = it.extraDesc.orEmpty(),
                imageUrl = it.imageUrl,
                trackParams = viewModel.getTrackParams()
            )
        }
        // Skipping tracks the confirmation and then advances the same way as the next button.
        onStepNextClick()
    }
    override fun onNextTrack(
    ) {
        PortraitEventTracker.trackUploadClick(viewModel.getTrackParams())
        dispose()
    }

    override fun onBackPressedTrack(
    ) {
        viewModel.avatarData.value?.let { avatarData ->
            PortraitEventTracker.trackPortraitTailorClick(
                imageRecognitionResult = avatarData.baseDesc,
                imageRecognitionResultExtra = avatarData.extraDesc.orEmpty(),
                confirmedImageUrl = avatarData.imageUrl,
                trackParams = viewModel.getTrackParams()
            )
        }
        // Re-open the pending image in the editor, if there is one
        viewModel.getPendingImageUrl().value?.let { if (it.isNotEmpty()) editImage(it) }
    }

    override fun onStepNextClick() {
        viewModel.nextUrl.value?.let {
            it.takeIf { StringUtils4.isValidUrl(it) }?.let {
                // A URL that does not start with "http" is regenerated on a background dispatcher
                // first. The step only advances if the regenerated URL is valid; otherwise, and
                // also when nextUrl is null or invalid, the click does nothing.
                if (!it.startsWith("http")) {
                    lifecycleScope.launch(AppDispatchers.get().background()) {
                        val newUrl = viewModel.generateUrl(viewModel)
                        if (StringUtils4.isValidUrl(newUrl)) {
                            viewModel.nextUrl.updateValue(newUrl)
                            super.onStepNextClick()
                        }
                    }
                } else {
                    super.onStepNextClick()
                }
            }
        }
    }

    override fun onAvatarGenerateClick() {
        // Avatar data counts as present only when its imageUrl has content. Otherwise the
        // description detail is tracked instead.
        val avatarData = viewModel.avatarData.value.takeIf { StringUtils4.hasContent(it?.imageUrl) }
        if (avatarData != null) {
            PortraitEventTracker.trackPortraitChangeClick(
                imageRecognitionResult = avatarData.baseDesc,
                confirmedImageUrl = avatarData.imageUrl,
                confirmedText = avatarData.extraDesc,
                finish_reason = avatarData.note,
                trackParams = viewModel.getTrackParams()
            )
        } else {
            PortraitEventTracker.trackPortraitDetail(
                viewModel.getPortraitDescDetail().copy(),
                viewModel.getTrackParams()
            )
        }
        viewModel.runWhenReady {
            lifecycleScope.launch {
                // The ready callback can run after the view is gone, so the UI state is checked
                // again before showing anything.
                if (!isSafeForUI) return@launch
                this@UgcNpcStep2Fragment.showGenderToastIfNeed()
                viewModel.refreshAvatar(viewModel)
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        with(binding) {
            this@UgcNpcStep2Fragment.registerMultiEdtAdapter(
                AvatarDescViews(
                    avatarDescTemplateEdt = ugcNpcAvatarDescTemplateEdt,
                    avatarDescTagLookEdt = ugcNpcAvatarDescTagLookEdt,
                    avatarDescTagExpressionEdt = ugcNpcAvatarDescTagExpressionEdt,
                    avatarDescTagEnvEdt = ugcNpcAvatarDescTagEnvEdt,
                    avatarDescEdt = ugcNpcAvatarDescEdt,
                    avatarDesInputLyt = ugcNpcAvatarDesInputLyt,
                    rootLayout = root,
                    scrollView = ugcNpcStep2Sv,
                    avatarDescTagLyt = ugcAvatarDescTagLyt.root
                )
            )
        }
        binding.handler = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        with(binding) {
            // Measured after layout. Content shorter than the scroll view is stretched to at least
            // the viewport height.
            ugcNpcStep2Sv.post {
                if (ugcNpcStep2Lyt.height < ugcNpcStep2Sv.height) {
                    ugcNpcStep2Lyt.minimumHeight = ugcNpcStep2Sv.height
                }
            }
        }
        PortraitEventTracker.trackPortraitPageView(viewModel.getTrackParams())
        registerImageChooser()
        // Runs only on the first start, after a 300 ms delay. The focus step opens the style
        // dialog first, then focuses the field 500 ms after the dialog callback.
        runOnceOnStart {
            handler.postDelayed(::focusAvatarDescEdit, 300)
        }
        // Tracks the last observed value so the view scrolls back to the top only when non-null
        // avatar data actually changes. It is updated even when no scroll happens, so an unchanged
        // value never triggers a later scroll.
        var prevAvatarDescData: AvatarDescData? = null
        viewModel.avatarData.observe(this) {
            if (it != null && it != prevAvatarDescData && isSafeForUI)
                binding.ugcNpcStep2Sv.also { sv -> sv.postDelayed({ sv.smoothScrollTo(0, 0) }, 150L) }

            prevAvatarDescData = it
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // The same slide animations are used regardless of transit or nextAnim.
        return if (enter) {
            AnimationUtils.loadAnimation(
                context,
                R.anim.common_slide_enter_right
            )
        } else {
            AnimationUtils.loadAnimation(
                context,
                R.anim.common_slide_exit_right
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are passed to super only when the chooser does not consume them.
        if (!handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        if (isSafeForUI) {
            binding.ugcNpcStep2NextLyt.also {
                // The short delay lets the keyboard finish hiding before the button reappears.
                it.postDelayed({
                    it.isVisible = true
                }, 100)
            }
        }
    }

    // The next button stays hidden while the keyboard is showing.
    override fun onKeyboardHeightChanged(height: Int) {
        super.onKeyboardHeightChanged(height)
        if (isSafeForUI) {
            binding.ugcNpcStep2NextLyt.isVisible = false
        }
    }

    override fun focusAvatarDescEdit() {

        if (!isSafeForUI) return
        AvatarStyleDialogFragment.show(childFragmentManager) {
            handler.postDelayed({
                if (!isSafeForUI) return@postDelayed
                val avatarDescEdt = binding.ugcNpcAvatarDescEdt
                avatarDescEdt.focusEnd()
                showKeyboard(avatarDescEdt)
            }, 500)
        }
    }

    companion object {
        const val TAG = "UgcNpcStep2Fragment"
    }
}
