/*
 * Runs the second step of NPC creation, where the user writes an avatar description with look,
 * expression and environment tag editors, picks a generated portrait and moves on. State lives in
 * an activity-scoped view model, so other fragments in the same activity see the same description,
 * URLs and tracking parameters. Validity and focus flags are LiveData pairs merged into canProceed
 * and the tag-bar visibility. onViewCreated2 wires the editors, data binding and observers. User
 * actions first send a tracking event, then advance the step, open a dialog or reopen the image
 * editor.
 */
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
import androidx.lifecycle.LiveData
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
      ConfigCallback by ImageChooserFragment(),
      StepNavigationListener by GenderToastNotifier() {

    override val layoutId: Int = R.layout.ugc_npc_step2_fragment

    val backEnabled: Boolean = true

    // Each read builds a new filter array from buildLiveLengthFilter and needs viewLifecycleOwner
    // and binding, so it may only be read while the view exists; otherwise viewLifecycleOwner
    // throws.
    val avatarDescFilters: Array<InputFilter>
        get() = buildLiveLengthFilter(
            viewLifecycleOwner,
            binding.ugcNpcAvatarDescEdt,
            focusIndex
        )

    // Filters run in array order, so resetEdits fires on every edit before the length limit
    // applies. Only the first filter built for the input layout is kept.
    val tagFilters: Array<InputFilter>
        get() = arrayOf<InputFilter>(
            CallbackInputFilter { resetEdits() },
            buildLiveLengthFilter(viewLifecycleOwner, binding.ugcNpcAvatarDesInputLyt, focusIndex)[0]
        )

    val descInputValid = MutableLiveData(false)
    val tagInputValid = MutableLiveData(false)

    // The combiner yields true only when both flags are exactly true; a null value counts as
    // false.
    val canProceed: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().merge(
        descInputValid,
        tagInputValid,
        updateImmediately = false,
    ) { desc, tag ->
        desc == true && tag == true
    }

    private val focusData = MutableLiveData(false)
    private val editingData = MutableLiveData(false)

    // The tag bar shows while one of the editors has the focus on the page in front.
    private val tagVisibility: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().merge(
        focusData,
        editingData,
        updateImmediately = false,
    ) { focused, editing ->
        focused == true && editing == true
    }

    // Returns the backing instance itself, so whoever implements the editor contract writes
    // directly into the flags that tagVisibility merges.
    override fun getFocusData(): MutableLiveData<Boolean> = focusData

    override fun getEditingData(): MutableLiveData<Boolean> = editingData

    override fun getTagVisibility(): LiveData<Boolean> = tagVisibility

    // The cast holds because bindView always creates a UgcNpcStep2FragmentBinding.
    override val binding
        get() = super.binding as UgcNpcStep2FragmentBinding

    // Scoped to the activity, so the values read and cleared here are shared with other fragments
    // of the same activity.
    override val viewModel: AvatarDescSource by activityViewModels()

    override fun bindView(view: View): ViewBinding = UgcNpcStep2FragmentBinding.bind(view).also {
        it.root.fixWindowTopInset()
    }

    // Does nothing until isWindowReady reports true and an activity is attached.
    fun applyStatusBarStyle() {
        if (isWindowReady()) {
            activity?.window?.let { setupWindowFlags(it) }
        }
    }

    // The look, expression and env binders differ only in the edit view, the tag LiveData and the
    // label string passed to bindEditInput.
    fun bindLookTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagLookEdt,
            viewModel.lookTag,
            ContextUtils.getString(R.string.avatar_desc_tag_look)
        )
    }

    fun bindExpressionTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagExpressionEdt,
            viewModel.expressionTag,
            ContextUtils.getString(R.string.avatar_desc_tag_expression)
        )
    }

    fun bindEnvTagEdit(
    ) {
        bindEditInput(
            binding.ugcNpcAvatarDescTagEnvEdt,
            viewModel.envTag,
            ContextUtils.getString(R.string.avatar_desc_tag_env)
        )
    }

    // With avatarUrl cleared, onBackPressedTrack no longer reopens the image editor.
    fun clearAvatarState() {
        viewModel.avatarUrl.value = null
        viewModel.cropResultPair = null
    }

    // A null URL loads nothing, so any image already shown stays.
    fun showBustImage(imageUrl: String?) {
        if (isSafeForUI) {
            imageUrl?.let { binding.ugcNpcStep2BustIv.loadImage(it) }
        }
    }

    fun showGuideDialog() {
        if (!isSafeForUI) return
        UgcNpcStep2GuideDialogFragment().show(childFragmentManager, "UgcNpcStep2GuideDialogFragment")
    }

    // The confirm event is sent only when description data exists, but onStepNextClick runs in
    // every case.
    fun onSkipTrack(
    ) {
        viewModel.descLiveData.value?.let {
            PortraitEventTracker.trackPortraitConfirmNextStep(
                baseDesc = it.text,
                extraDesc = viewModel.extraDesc.value?.toString().orEmpty(),
                imageUrl = it.url,
                trackParams = viewModel.eventParams,
                materialId = it.materialId,
                taskId = it.taskId
            )
        }
        onStepNextClick()
    }
    fun onNextTrack(
    ) {
        PortraitEventTracker.trackUploadClick(viewModel.eventParams)
        dispose()
    }

    fun onBackPressedTrack(
    ) {
        viewModel.descLiveData.value?.let { avatarData ->
            PortraitEventTracker.trackPortraitTailorClick(
                imageRecognitionResult = avatarData.text,
                imageRecognitionResultExtra = viewModel.extraDesc.value?.toString().orEmpty(),
                confirmedImageUrl = avatarData.url,
                trackParams = viewModel.eventParams,
                materialId = avatarData.materialId,
                taskId = avatarData.taskId
            )
        }
        // Re-open the pending image in the editor, if there is one
        viewModel.avatarUrl.value?.let { if (it.isNotEmpty()) editImage(it) }
    }

    override fun onStepNextClick() {
        viewModel.url.value?.let {
            it.takeIf { it.isNotEmpty() }?.let {
                // A preview address that does not start with "http" (still pending) is fetched
                // first. The step only advances if the fetched address is valid; otherwise, and
                // also when url is null or empty, the click does nothing.
                if (!it.startsWith("http")) {
                    lifecycleScope.launch {
                        val newUrl = viewModel.fetchUrl(viewModel)
                        // If the fetched address fails isValidUrl, url keeps its pending value, so
                        // the next click fetches again.
                        if (newUrl.isValidUrl()) {
                            viewModel.url.updateValue(newUrl)
                            super.onStepNextClick()
                        }
                    }
                } else {
                    super.onStepNextClick()
                }
            }
        }
    }

    fun onAvatarGenerateClick() {
        // Example: descLiveData holds an item with url "" → isNullOrEmpty is true → avatarData is
        // null → the detail event is sent instead of the change event.
        val avatarData = viewModel.descLiveData.value.takeIf { !it?.url.isNullOrEmpty() }
        if (avatarData != null) {
            PortraitEventTracker.trackPortraitChangeClick(
                imageRecognitionResult = avatarData.text,
                confirmedImageUrl = avatarData.url,
                confirmedText = viewModel.extraDesc.value?.toString(),
                trackParams = viewModel.eventParams,
                materialId = avatarData.materialId,
                taskId = avatarData.taskId,
                styleData = avatarData.styleData
            )
        } else {
            PortraitEventTracker.trackPortraitDetail(
                viewModel.portraitDetail.copy(),
                viewModel.eventParams
            )
        }
        viewModel.runWhenReady {
            lifecycleScope.launch {
                // The callback may run after the view is gone, so safety is checked again before
                // any dialog work.
                if (!isSafeForUI) return@launch
                this@UgcNpcStep2Fragment.showGenderToastIfNeed()
                // The picker opens on the first page of generated portraits.
                viewModel.selectedIndexLiveData.value = 1
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        with(binding) {
            this@UgcNpcStep2Fragment.attachMultiEdit(
                AvatarDescViews(
                    templateEdt = ugcNpcAvatarDescTemplateEdt,
                    lookEdt = ugcNpcAvatarDescTagLookEdt,
                    expressionEdt = ugcNpcAvatarDescTagExpressionEdt,
                    envEdt = ugcNpcAvatarDescTagEnvEdt,
                    defaultEdt = ugcNpcAvatarDescEdt,
                    container = ugcNpcAvatarDesInputLyt,
                    root = root,
                    sv = ugcNpcStep2Sv,
                    tagLyt = ugcAvatarDescTagLyt
                )
            )
        }
        // Data binding needs handler and viewModel for the layout's click and value expressions,
        // and lifecycleOwner so LiveData in the layout updates.
        binding.handler = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        getTagVisibility().observe(viewLifecycleOwner) { binding.ugcAvatarDescTagLyt.isVisible = it }
        with(binding) {
            // Posted so both heights are measured. Example: content 800 px in a 1200 px scroll
            // view gets minimumHeight 1200, so it fills the visible area.
            ugcNpcStep2Sv.post {
                if (ugcNpcStep2Lyt.height < ugcNpcStep2Sv.height) {
                    ugcNpcStep2Lyt.minimumHeight = ugcNpcStep2Sv.height
                }
            }
        }
        PortraitEventTracker.trackPortraitPageView(viewModel.eventParams)
        configure()
        runOnceOnStart {
            // The 300 ms delay lets the page settle before focusAvatarDescEdit opens the style
            // dialog.
            binding.root.postDelayed(::focusAvatarDescEdit, 300)
        }
        // The previous value is local to this view creation. Because it starts as null, the first
        // non-null description also scrolls to the top. After that, only a value that is not equal
        // to the last one scrolls.
        var prevAvatarDescData: AvatarDescData? = null
        viewModel.descLiveData.observe(viewLifecycleOwner) {
            if (it != null && it != prevAvatarDescData && isSafeForUI)
                binding.ugcNpcStep2Sv.also { sv -> sv.postDelayed({ sv.smoothScrollTo(0, 0) }, 150L) }

            prevAvatarDescData = it
        }
    }

    // transit and nextAnim are ignored. Enter always slides in from the right and exit always
    // slides out to the right.
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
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
        // super only receives results that handleActivityResult reports as not handled.
        if (!handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyboardHidden() {
        super.onKeyboardHidden()
        if (isSafeForUI) {
            binding.ugcNpcStep2NextLyt.also {
                // The next bar is shown 100 ms after the keyboard hides. onKeyboardHeightChanged
                // hides it again at any height change.
                it.postDelayed({
                    it.isVisible = true
                }, 100)
            }
        }
    }

    override fun onKeyboardHeightChanged(height: Int) {
        super.onKeyboardHeightChanged(height)
        if (isSafeForUI) {
            binding.ugcNpcStep2NextLyt.isVisible = false
        }
    }

    // The keyboard is deferred until the style dialog's callback. It then waits 500 ms and
    // rechecks safety, because the view may be gone by then.
    fun focusAvatarDescEdit() {

        if (!isSafeForUI) return
        AvatarStyleDialogFragment.show(childFragmentManager) {
            binding.root.postDelayed({
                if (!isSafeForUI) return@postDelayed
                val avatarDescEdt = binding.ugcNpcAvatarDescEdt
                avatarDescEdt.focusEnd()
                avatarDescEdt.showSoftInput()
            }, 500)
        }
    }

    companion object {
        /**
         * The class's own name, usable as a log or fragment tag.
         */
        const val TAG = "UgcNpcStep2Fragment"
    }
}
