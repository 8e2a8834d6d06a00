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
    ImageEditor by ImageEditorImpl(),
    AvatarDescTagPresenter by AvatarDescTagPresenterImpl(),
    ImageChooser by ImageChooserImpl(),
    GenderToastHelper by GenderToastHelperImpl() {

    /**
     * 长度过滤器
     */
    private val descInputFilters by lazy {
        buildLiveLengthFilter(mViewBinding.ugcNpcAvatarDescEdt, getFocusIndex())
    }

    private val tagInputFilters by lazy {
        arrayOf(
            FocusPrevFilter(this::resetEdits),
            buildLiveLengthFilter(mViewBinding.ugcNpcAvatarDesInputLyt, getFocusIndex())[0]
        )
    }

    private val firstEnabledLive = MutableLiveData(false)

    private val secondEnabledLive = MutableLiveData(false)

    private val canSubmitLive = MediatorLiveData<Boolean>().merge(
        firstEnabledLiveData(), secondEnabledLiveData()
    ) { enabled1, enabled2 ->
        enabled1 == true && enabled2 == true
    }

    private val npcBeanLazy = lazy {
        try {
            getHostIntent().getParcelableExtra<NpcBean>("")
        } catch (e: Exception) {
            null
        }
    }

    override val mViewModel: AvatarDescSource by activityViewModels { AvatarDescSource.Factory(UgcEventParams("npc_detail_page")) }

    override val mViewBinding: UgcNpcStep2FragmentBinding
        get() = super.mViewBinding as UgcNpcStep2FragmentBinding

    val npcBean: NpcBean?
        get() = npcBeanLazy.value

    override fun layoutId(): Int {
        return R.layout.ugc_npc_step2_fragment
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        if (npcBean == null) {
            finishActivity()
            return
        }
        mViewBinding.apply {
            registerMultiEdtAdapter(
                AvatarDescViews(
                    ugcNpcAvatarDescTemplateEdt,
                    ugcNpcAvatarDescTagLookEdt,
                    ugcNpcAvatarDescTagExpressionEdt,
                    ugcNpcAvatarDescTagEnvEdt,
                    ugcNpcAvatarDescEdt,
                    ugcNpcAvatarDesInputLyt,
                    root,
                    ugcNpcStep2ScrollView,
                    ugcAvatarDescTagLyt.root
                )
            )
            setOnMClickListener(this@NpcLookFragment)
            setViewModel(mViewModel)
            lifecycleOwner = this@NpcLookFragment
            ugcNpcStep2ScrollView.post {
                if (ugcNpcStep2ContentLyt.height < ugcNpcStep2ScrollView.height) {
                    ugcNpcStep2ContentLyt.minimumHeight = ugcNpcStep2ScrollView.height
                }
            }
        }

        PortraitEventTracker.trackPortraitPageView(materialFrom = mViewModel.fromFrom)
        bindNpcBean(npcBean!!)
        registerImageChooser()
        runOnceOnStart {
            mainHandler.postDelayed(::showKeyboardDelayed, 300)
        }
        mViewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step2)
        mViewModel.avatarDescData.observe(this, object : Observer<AvatarDescData?> {
            // last delivered value, so the page only scrolls back when the data changes
            var lastAvatarDescData: AvatarDescData? = null

            override fun onChanged(data: AvatarDescData?) {
                if (data != null && data != lastAvatarDescData && isSafeForUI()) {
                    mViewBinding.ugcNpcStep2ScrollView.let {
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
        mViewModel.avatarGender.value = (npcBean.gender)
        mViewModel.editNameLiveData.value = (npcBean.name)
        try {
            val uri = Uri.parse(npcBean.portrait)
            mViewModel.editedImageLiveData.value = (uri)
            mViewModel.loadRefBust(Pair(uri, npcBean.portrait))
        } catch (e: Exception) {
            // an unparsable portrait leaves the reference image unset
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onGreenHandGuideShow() {
        clearEditFocus(this)
        mainHandler.post {
            ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                context ?: return@post, "", R.string.green_hand_guide.i18n()
            )
        }
    }

    override fun showReferImageLockedToast() {
        R.string.refer_image_cannot_change.toastLong()
    }

    private fun updateLook() = lifecycleScope.launch(AppDispatchers.io()) {
        val avatarUrl = mViewModel.avatarUrl.value ?: return@launch
        val bustUrl = mViewModel.bustUrl.value ?: return@launch
        val modifyDetail = mViewModel.getBustModifyDetail()
        val referImageUrl = mViewModel.refBust?.second.orEmpty()
        val req = CreateNpcReq(
            avatarUrl = avatarUrl,
            referImageUrl = referImageUrl,
            portraitDescDetail = modifyDetail,
            bustUrl = bustUrl
        )
        val npcGroupId = npcBean?.npcGroupId ?: return@launch
        val res = DataStore.data.createNpc(
            npcGroupId, req
        )

        if (res) {
            mainHandler.post {
                activity?.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(
                        "DATA", NpcAvatar(
                            req.avatarUrl,
                            req.bustUrl,
                            req.referImageUrl,
                            false,
                            ClarityLevel.MEDIUM.level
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
            title = R.string.update_look_check_again_title.i18n(),
            subTitle = R.string.update_look_check_again_desc.i18n(),
            leftButton = R.string.think_more.i18n(),
            rightButton = R.string.confirm_upgrade.i18n()
        ) {
            if (!it) {
                updateLook()
            }
        }
    }

    override fun onReferSubmit() {
        val look = mViewModel.avatarDescData.value
        if (look != null) {
            PortraitEventTracker.trackPortraitTailorClick(
                materialId = look.materialId,
                taskId = look.taskId.orEmpty(),
                resourceStatus = look.source,
                materialFrom = mViewModel.fromFrom
            )
        }
        val reson = mViewModel.bustUrl.value ?: return
        if (reson.isEmpty()) return
        editImage(reson)
    }

    override fun onSkipClick() {
        val look = mViewModel.avatarDescData.value
        if (look != null) {
            PortraitEventTracker.trackPortraitConfirmNextStep(
                materialId = look.materialId,
                taskId = look.taskId.orEmpty(),
                resourceStatus = look.source,
                materialFrom = mViewModel.fromFrom
            )
        }
        onRetryLook()
    }

    override fun onRetryLook() {
        mViewModel.apply {
            checkedTailorStatus {
                val url = avatarUrl.value?.takeIf { it.isValidUrl() } ?: return@checkedTailorStatus
                lifecycleScope.launch(AppDispatchers.main().immediate) {
                    if (url.startsWith("http")) {
                        showCheckAgainDialog {
                            updateLook()
                        }
                        return@launch
                    }
                    val uploadedUrl = mViewModel.uploadAvatar(mViewModel)
                    if (uploadedUrl.isValidUrl()) {
                        mViewModel.avatarUrl.setValueSafely(uploadedUrl)
                        showCheckAgainDialog {
                            updateLook()
                        }
                    }
                }
            }
        }
    }

    override fun onPreviewClick() {
        val look = mViewModel.avatarDescData.value.takeIf { it?.source.hasContent() }
        if (look != null) {
            PortraitEventTracker.trackPortraitChangeClick(
                materialId = look.materialId,
                taskId = look.taskId,
                resourceStatus = look.source,
                styleData = look.styleData,
                materialFrom = mViewModel.fromFrom
            )
        } else {
            PortraitEventTracker.trackPortraitView(
                mViewModel.getBustModifyDetail().toJsonString(),
                mViewModel.fromFrom
            )
        }

        mViewModel.checkedTailorStatus {
            lifecycleScope.launch {
                if (!isSafeForUI()) return@launch
                showGenderToastIfNeed()
                mViewModel.requestAvatarList(mViewModel)
                UgcNpcAvatarSelectDialogFragment.show(childFragmentManager)
            }
        }
    }

    override fun loadBustImg(url: String?) {
        if (!isSafeForUI()) return
        mViewBinding.ugcNpcStep2BustIv.apply {
            url?.let { load(it) }
        }
    }

    override fun showReferImageLockedToastAlt() {
        R.string.refer_image_cannot_change.toastLong()
    }

    override fun showReferImageLockedToastAgain() {
        R.string.refer_image_cannot_change.toastLong()
    }

    override fun showKeyboardDelayed() {
        if (!isSafeForUI()) return
        AvatarStyleDialogFragment.show(childFragmentManager) {
            mainHandler.postDelayed({
                if (!isSafeForUI()) return@postDelayed
                mViewBinding.ugcNpcAvatarDescEdt.let {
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
        if (isNeedStatusBar()) {
            setupStatusBar(activity?.window)
        }
    }

    override fun firstEnabledLiveData(): MutableLiveData<Boolean> {
        return firstEnabledLive
    }

    override fun secondEnabledLiveData(): MutableLiveData<Boolean> {
        return secondEnabledLive
    }

    override fun enableSubmitLive(): MediatorLiveData<Boolean> {
        return canSubmitLive
    }

    override fun onLookTagFocus() {
        mViewBinding.ugcNpcAvatarDescTagLookEdt.bindEditInput(
            mViewModel.lookInput, R.string.avatar_desc_tag_look.i18n()
        )
    }

    override fun onDescTagEnvFocus() {
        mViewBinding.ugcNpcAvatarDescTagEnvEdt.bindEditInput(
            mViewModel.envInput, R.string.avatar_desc_tag_env.i18n()
        )
    }

    override fun onDescTagExpressionFocus() {
        mViewBinding.ugcNpcAvatarDescTagExpressionEdt.bindEditInput(
            mViewModel.expressionInput, R.string.avatar_desc_tag_expression.i18n()
        )
    }

    override val digitFilters: Array<InputFilter>
        get() = descInputFilters

    override val twoFilters: Array<InputFilter>
        get() = tagInputFilters

    override fun initViewBinding(view: View): UgcNpcStep2FragmentBinding {
        return UgcNpcStep2FragmentBinding.bind(view).apply {
            tvGreen.setText(R.string.confirm_upgrade)
            btnToTailor.apply {
                val color = R.color.c1_75.color()
                setTextColor(color)

                textSize = 13f

                paint.apply {
                    isFakeBoldText = false
                }
                text = R.string.look_upgrade.i18n()

                val icon = R.drawable.ugc_avatar_tip_ic.drawable()!!.mutate().apply {
                    setTint(color)
                }

                setDrawableStart(icon, 2F.dp)
            }
            view.post {
                if (!isSafeForUI()) return@post
                mViewBinding.ugcNpcStep2EditReferImgTv.isVisible = false
                mViewBinding.ugcNpcStep2EditReferImgIc.isVisible = false

                mViewBinding.ugcNpcReferImgIv.alpha = 0.6F
                mViewBinding.ugcNpcReferImgTv.alpha = 0.6F
                mViewBinding.ugcNpcReferImgGuide.alpha = 0.6F
            }
        }
    }
}
