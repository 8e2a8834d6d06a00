/*
 * Runs the screen that edits an existing NPC's portrait. It reads an NpcBean from the host intent
 * and finishes the activity when there is none. Otherwise it copies the bean's gender, name and
 * portrait into a view model shared at activity scope. Tag and description fields are wired
 * through the delegated editors and input filters, and two enable flags feed one merged submit
 * flag. The skip and retry paths first make sure the avatar URL is remote, uploading it when
 * needed, then ask for confirmation before updateLook sends the update and returns an NpcAvatar to
 * the caller.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.NpcLookFragmentBinding
import com.garsaren.glow.common.bean.npc.NpcAvatar
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.ugc.CreateNpcReq
import com.garsaren.glow.common.util.finishActivity
import com.garsaren.glow.common.util.getHostIntent
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.runOnceOnStart
import kotlinx.coroutines.launch

class NpcLookFragment :
    BaseScreenFragment(),
    NpcLookActions.TagEditListener,
    TagEditListener by ImageEditor(),
    EditFocusController by AvatarDescTagPresenter(),
    ConfigCallback by ImageChooserFragment(),
    StepNavigationListener by GenderToastNotifier() {

    /**
     * 长度过滤器
     */
    private val descInputFilters by lazy {
        // Lazy because viewLifecycleOwner and viewBinding exist only once the view is created, so
        // this must not be read before onViewCreated2.
        buildLiveLengthFilter(viewLifecycleOwner, viewBinding.ugcNpcAvatarDescEdt, focusIndex)
    }

    /**
     * The callback filter comes first so resetEdits runs on each edit, ahead of the length limit
     * taken from the first element of the built filter array.
     */
    private val tagInputFilters by lazy {
        arrayOf(
            CallbackInputFilter { resetEdits() },
            buildLiveLengthFilter(viewLifecycleOwner, viewBinding.ugcNpcAvatarDesInputLyt, focusIndex)[0]
        )
    }

    private val firstEnabledLive = MutableLiveData(false)

    private val secondEnabledLive = MutableLiveData(false)

    /**
     * Both source flags are declared above this line, so the overridden getters already return
     * them while this initializer runs. Null counts as false: for example, (true, null) gives
     * false, and only (true, true) enables submit.
     */
    private val canSubmitLive = MediatorLiveData<Boolean>().merge(
        firstEnabledLiveData(), secondEnabledLiveData()
    ) { enabled1, enabled2 ->
        enabled1 == true && enabled2 == true
    }

    /**
     * Any failure while reading the extra gives null, which makes onViewCreated2 finish the
     * activity.
     */
    private val npcBeanLazy = lazy {
        try {
            getHostIntent().getParcelableExtra<NpcBean>("NPC_BEAN")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Scoped to the activity, so every fragment of that activity shares the same step stack and
     * live data.
     */
    override val viewModel: AvatarDescSource by activityViewModels { AvatarDescSource.Factory(UgcEventParams("npc_detail_page")) }

    override val viewBinding: NpcLookFragmentBinding
        get() = super.viewBinding as NpcLookFragmentBinding

    val npcBean: NpcBean?
        get() = npcBeanLazy.value

    override val layoutId: Int = R.layout.ugc_npc_step2_fragment

    override val isStatusBarEnabled: Boolean get() {
        return true
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)
        // Without a bean there is nothing to edit, so the screen closes before any view is bound.
        if (npcBean == null) {
            finishActivity()
            return
        }
        viewBinding.apply {
            this@NpcLookFragment.attachMultiEdit(
                AvatarDescViews(
                    ugcNpcAvatarDescTemplateEdt,
                    ugcNpcAvatarDescTagLookEdt,
                    ugcNpcAvatarDescTagExpressionEdt,
                    ugcNpcAvatarDescTagEnvEdt,
                    ugcNpcAvatarDescEdt,
                    ugcNpcAvatarDesInputLyt,
                    root,
                    ugcNpcStep2Sv,
                    ugcAvatarDescTagLyt
                )
            )
            setOnMClickListener(this@NpcLookFragment)
            setViewModel(this@NpcLookFragment.viewModel)
            lifecycleOwner = this@NpcLookFragment.viewLifecycleOwner
            // Posted so the heights are measured. When the content is shorter than the scroll
            // view, it is stretched to fill it.
            ugcNpcStep2Sv.post {
                if (ugcNpcStep2Lyt.height < ugcNpcStep2Sv.height) {
                    ugcNpcStep2Lyt.minimumHeight = ugcNpcStep2Sv.height
                }
            }
        }

        PortraitEventTracker.trackPortraitPageView(materialFrom = viewModel.eventParams.entrance)
        // The non-null assertion holds because the lazy value was checked just above and cannot
        // change.
        bindNpcBean(npcBean!!)
        configure()
        // The style dialog opens 300 ms after the first start, which gives the layout time to
        // settle.
        runOnceOnStart {
            mainHandler.postDelayed(::showKeyboardDelayed, 300)
        }
        viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step2)
        viewModel.descLiveData.observe(this, object : Observer<AvatarDescData?> {
            // last delivered value, so the page only scrolls back when the data changes
            var lastAvatarDescData: AvatarDescData? = null

            override fun onChanged(data: AvatarDescData?) {
                // Only a new non-null value scrolls back to the top, 150 ms later. A repeated
                // value or a detached fragment is ignored.
                if (data != null && data != lastAvatarDescData && isSafeForUI()) {
                    viewBinding.ugcNpcStep2Sv.let {
                        it.postDelayed({
                            it.smoothScrollTo(0, 0)
                        }, 150)
                    }
                }
                lastAvatarDescData = data
            }
        })
    }

    private fun bindNpcBean(npcBean: NpcBean) {
        viewModel.genderLiveData.value = (npcBean.gender)
        viewModel.nameLiveData.value = (npcBean.name)
        try {
            val uri = Uri.parse(npcBean.portrait)
            viewModel.imageData.value = (uri)
            // The pair keeps both the parsed Uri and the raw portrait string.
            viewModel.loadRefBust(Pair(uri, npcBean.portrait))
        } catch (e: Exception) {
            // an unparsable portrait leaves the reference image unset
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The delegated handler gets the first chance. The result reaches super only when that
        // handler returns false.
        if (!handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onGreenHandGuideShow() {
        setViewFlags(view?.findFocus(), 0)
        mainHandler.post {
            // When the fragment has lost its context by the time this runs, the page is simply not
            // opened.
            ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                context ?: return@post, "", ContextUtils.getString(R.string.green_hand_guide)
            )
        }
    }

    override fun showReferImageLockedToast() {
        toastResource(R.string.refer_image_cannot_change)
    }

    /**
     * Runs on the IO dispatcher. A missing avatar URL, bust URL or group id ends the job with no
     * request sent.
     */
    private fun updateLook() = lifecycleScope.launch(AppDispatchers.io()) {
        val avatarUrl = viewModel.avatarUrl.value ?: return@launch
        val bustUrl = viewModel.bustUrl.value ?: return@launch
        val modifyDetail = viewModel.portraitDetail
        val referImageUrl = viewModel.refBust?.second.orEmpty()
        val req = CreateNpcReq(
            portraitUrl = avatarUrl,
            referencePortrait = referImageUrl,
            portraitDescDetail = modifyDetail,
            bustUrl = bustUrl
        )
        val npcGroupId = npcBean?.npcGroupId ?: return@launch
        val res = NpcRepository.updateNpcProfile(
            npcGroupId, req
        )

        // A failed update leaves the screen open with no feedback from this method.
        if (res) {
            // Posted back to the main thread because the result and the finish touch the activity
            // from an IO coroutine.
            mainHandler.post {
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(
                        "DATA", NpcAvatar(
                            req.portraitUrl,
                            req.bustUrl,
                            req.referencePortrait,
                            false,
                            AvatarShowChoice.MEDIUM.value
                        )
                    )
                })
                finishActivity()
            }
        }
    }

    private fun showCheckAgainDialog(updateLook: () -> Unit) {
        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager,
            title = ContextUtils.getString(R.string.update_look_check_again_title),
            subTitle = ContextUtils.getString(R.string.update_look_check_again_desc),
            left = ContextUtils.getString(R.string.think_more),
            right = ContextUtils.getString(R.string.confirm_upgrade)
        ) {
            // The update runs only when the dialog reports false to this callback.
            if (!it) {
                updateLook()
            }
        }
    }

    override fun onReferSubmit() {
        val look = viewModel.descLiveData.value
        if (look != null) {
            PortraitEventTracker.trackPortraitTailorClick(
                materialId = look.materialId,
                taskId = look.taskId.orEmpty(),
                resourceStatus = look.source,
                materialFrom = viewModel.eventParams.entrance
            )
        }
        val reson = viewModel.bustUrl.value ?: return
        // An empty bust URL is treated like a missing one, so the editor opens only for a real
        // value.
        if (reson.isEmpty()) return
        editImage(reson)
    }

    override fun onSkipClick() {
        val look = viewModel.descLiveData.value
        if (look != null) {
            PortraitEventTracker.trackPortraitConfirmNextStep(
                materialId = look.materialId,
                taskId = look.taskId.orEmpty(),
                resourceStatus = look.source,
                materialFrom = viewModel.eventParams.entrance
            )
        }
        // Skipping still goes through the retry flow, so the look is uploaded and confirmed the
        // same way.
        onRetryLook()
    }

    override fun onRetryLook() {
        viewModel.apply {
            runWhenReady {
                // Nothing happens unless the current avatar URL passes isValidUrl.
                val url = avatarUrl.value?.takeIf { it.isValidUrl() } ?: return@runWhenReady
                // Uses the immediate main dispatcher so the dialog is shown on the UI thread while
                // uploadAvatar can suspend.
                lifecycleScope.launch(AppDispatchers.main().immediate) {
                    if (url.startsWith("http")) {
                        showCheckAgainDialog {
                            updateLook()
                        }
                        return@launch
                    }
                    val uploadedUrl = viewModel.uploadAvatar(viewModel)
                    if (uploadedUrl.isValidUrl()) {
                        viewModel.avatarUrl.updateValue(uploadedUrl)
                        showCheckAgainDialog {
                            updateLook()
                        }
                    }
                }
            }
        }
    }

    override fun onPreviewClick() {
        // A description without a source is tracked as a plain view with the portrait detail
        // serialized to JSON.
        val look = viewModel.descLiveData.value.takeIf { it?.source.isNotNullOrEmpty() }
        if (look != null) {
            PortraitEventTracker.trackPortraitChangeClick(
                materialId = look.materialId,
                taskId = look.taskId,
                resourceStatus = look.source,
                styleData = look.styleData,
                materialFrom = viewModel.eventParams.entrance
            )
        } else {
            PortraitEventTracker.trackPortraitView(
                GsonProvider.toJson(viewModel.portraitDetail),
                viewModel.eventParams.entrance
            )
        }

        viewModel.runWhenReady {
            lifecycleScope.launch {
                // The check is repeated inside the coroutine because runWhenReady may call back
                // after the view is gone.
                if (!isSafeForUI()) return@launch
                showGenderToastIfNeed()
                // Index 1 is preselected before the selection dialog opens.
                viewModel.selectedIndexLiveData.value = 1
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun loadBustImg(url: String?) {
        if (!isSafeForUI()) return
        viewBinding.ugcNpcStep2BustIv.apply {
            // A null URL leaves the current image unchanged.
            url?.let { loadImage(it) }
        }
    }

    override fun showReferImageLockedToastAlt() {
        toastResource(R.string.refer_image_cannot_change)
    }

    override fun showReferImageLockedToastAgain() {
        toastResource(R.string.refer_image_cannot_change)
    }

    /**
     * Despite its name, this opens the style dialog. The description field is focused at its end
     * and the soft keyboard is shown only from that dialog's callback, 500 ms later.
     */
    override fun showKeyboardDelayed() {
        if (!isSafeForUI()) return
        AvatarStyleDialogFragment.show(childFragmentManager) {
            mainHandler.postDelayed({
                if (!isSafeForUI()) return@postDelayed
                viewBinding.ugcNpcAvatarDescEdt.let {
                    it.focusEnd()
                    it.showSoftInput()
                }
            }, 500)
        }
    }

    override fun finish() {
        finishActivity()
    }

    override fun applyStatusBarStyle() {
        // The flags are set only once the window is ready. Otherwise the call does nothing.
        if (isWindowReady()) {
            setWindowFlags(activity?.window, 0)
        }
    }

    /**
     * The same instances are returned on every call, so observers and the merged submit flag stay
     * linked.
     */
    override fun firstEnabledLiveData(): MutableLiveData<Boolean> {
        return firstEnabledLive
    }

    override fun secondEnabledLiveData(): MutableLiveData<Boolean> {
        return secondEnabledLive
    }

    override fun enableSubmitLive(): MediatorLiveData<Boolean> {
        return canSubmitLive
    }

    /**
     * Each focus handler binds its own tag field to the matching view-model tag and label string.
     */
    override fun onLookTagFocus() {
        bindEditInput(
            viewBinding.ugcNpcAvatarDescTagLookEdt, viewModel.lookTag, ContextUtils.getString(R.string.avatar_desc_tag_look)
        )
    }

    override fun onDescTagEnvFocus() {
        bindEditInput(
            viewBinding.ugcNpcAvatarDescTagEnvEdt, viewModel.envTag, ContextUtils.getString(R.string.avatar_desc_tag_env)
        )
    }

    override fun onDescTagExpressionFocus() {
        bindEditInput(
            viewBinding.ugcNpcAvatarDescTagExpressionEdt, viewModel.expressionTag, ContextUtils.getString(R.string.avatar_desc_tag_expression)
        )
    }

    override val digitFilters: Array<InputFilter>
        get() = descInputFilters

    override val twoFilters: Array<InputFilter>
        get() = tagInputFilters

    override fun bindView(view: View): NpcLookFragmentBinding {
        return NpcLookFragmentBinding.bind(view).apply {
            tvGreen.setText(R.string.confirm_upgrade)
            btnToTailor.apply {
                val color = ContextUtils.getColor(R.color.c1_75)
                setTextColor(color)

                textSize = 13f

                paint.apply {
                    isFakeBoldText = false
                }
                text = ContextUtils.getString(R.string.look_upgrade)

                // mutate() gives this drawable its own state, so tinting it does not recolor other
                // users of the same resource.
                val icon = ContextUtils.getDrawable(R.drawable.ugc_avatar_tip_ic)!!.mutate().apply {
                    setTint(color)
                }

                setDrawableStart(icon, 2F.dp)
            }
            // Posted so it runs after bindView has returned. It hides the refer-image edit
            // controls and dims the reference image, which matches the toasts saying the reference
            // image cannot be changed.
            view.post {
                if (!isSafeForUI()) return@post
                viewBinding.ugcNpcStep2EditReferImgTv.isVisible = false
                viewBinding.ugcNpcStep2EditReferImgIc.isVisible = false

                viewBinding.ugcNpcReferImgIv.alpha = 0.6F
                viewBinding.ugcNpcReferImgTv.alpha = 0.6F
                viewBinding.ugcNpcReferImgGuide.alpha = 0.6F
            }
        }
    }
}
