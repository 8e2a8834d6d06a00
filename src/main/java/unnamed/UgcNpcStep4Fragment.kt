/*
 * Shows the final step of an NPC creation flow, binding its layout to a view model shared with the
 * host activity. It sets up blurred panels and opens image editing or a link. Creation is gated on
 * a privacy-agreement flag that the view model holds as null, false or true. Create taps and the
 * observer in onViewCreated both go through that flag: writing false asks for agreement in a
 * dialog, and confirming writes true. Image edits and their activity results both pass through one
 * ImageEditor delegate.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcStep4FragmentBinding
import com.garsaren.glow.common.util.onPause
import eightbitlab.com.blurview.BlurView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UgcNpcStep4Fragment : BaseUgcStepFragment(), TagEditListener {

    companion object {
        const val TAG = "UgcNpcStep4Fragment"
    }

    /**
     * activityViewModels scopes the view model to the host activity, so this step sees state
     * written by other fragments of that activity.
     */
    override val viewModel by activityViewModels<AvatarDescSource>()

    override val layoutId: Int = R.layout.ugc_npc_step4_fragment

    /**
     * 获取对应的 [ViewDataBinding]
     */
    override val binding: UgcNpcStep4FragmentBinding get() = super.binding as UgcNpcStep4FragmentBinding

    /**
     * 实际内容宽度
     */
    fun getContentWidth(): Int =
        ContextUtils.getScreenWidth(AppHolder.instance.context) - DisplayUtils.intDpToPx(24)

    private val delegate = ImageEditor()

    /**
     * 编辑图片
     */
    fun previewImage() {
        (viewModel.imageUrl.value.takeIf { it.isNotNullOrEmpty() })?.let { editImage(it) }
    }

    /**
     * An empty url does nothing. An http-prefixed one (https included) jumps at once. Any other
     * value is first resolved through fetchUrl.
     */
    fun openUrl() {
        val url = (viewModel.url.value?.takeIf { it.isNotNullOrEmpty() })
        when {
            url == null -> {
                // 无数据，什么也不做
            }
            url.startsWith("http") -> {
                viewModel.jumpTo(this)
            }
            else -> {
                // lifecycleScope cancels the fetch if the fragment is destroyed. Main.immediate
                // runs without re-dispatch when already on the main thread.
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    val jumpUrl = viewModel.fetchUrl(viewModel)
                    if (jumpUrl.isNotNullOrEmpty()) {
                        // The resolved address replaces url, so the next tap takes the http branch
                        // when it starts with http. An empty fetch result skips both steps.
                        viewModel.url.updateValue(jumpUrl)
                        viewModel.jumpTo(this@UgcNpcStep4Fragment)
                    }
                }
            }
        }
    }

    /**
     * 设置模糊效果
     */
    private fun setupBlurView(blurView: BlurView, viewGroup: ViewGroup) {
        val blurAlgorithm = DefaultBlurAlgorithm(requireContext())
        blurView.setupWith(viewGroup, blurAlgorithm)
            .setBlurAutoUpdate(true)
        // 按背景轮廓裁剪模糊View
        blurView.outlineProvider = ViewOutlineProvider.BACKGROUND
        // ViewOutlineProvider.BACKGROUND takes the outline from the view's background drawable, so
        // the blur follows its shape.
        blurView.clipToOutline = true
    }

    override fun bindView(view: View): ViewBinding {
        return UgcNpcStep4FragmentBinding.bind(view).apply {
            this.view = this@UgcNpcStep4Fragment
            // The view's lifecycle owner, not the fragment's, stops layout LiveData observers when
            // the view is destroyed.
            this.lifecycleOwner = this@UgcNpcStep4Fragment.viewLifecycleOwner
            this.viewModel = this@UgcNpcStep4Fragment.viewModel

            // post runs after layout, when both heights are measured; before that both read 0.
            ugcNpcStep4Sv.post {
                if (ugcNpcStep4ContentLyt.height < ugcNpcStep4Sv.height) {
                    // 内容高度不足时撑满滚动区域
                    ugcNpcStep4ContentLyt.minimumHeight = ugcNpcStep4Sv.height
                }
            }
            setupBlurView(ugcNpcStep4OpeningBlur, root as ViewGroup)
            setupBlurView(ugcNpcStep4SettingBlur, root as ViewGroup)
        }
    }

    /**
     * The create button: asks for the creation rules first when they are not accepted, else
     * creates the NPC; once created, the success toast shows, the user's creation counts are told
     * of the new NPC, its page opens (when the reply names it) and the creation page closes.
     */
    override fun onStepNextClick() {
        // Null or false is written as false. LiveData notifies even when the value is unchanged,
        // so every tap without agreement reopens the dialog.
        if (viewModel.privacyAgreed.value != true) {
            viewModel.privacyAgreed.value = false
            return
        }
        viewModel.createNpc { created, result ->
            if (created) {
                CreateSuccessToast.run()
                EventBusRegistry.getDefault().post(UgcCountEvent(npcChange = UgcCountChange.ADD))
                // Captured once because the callback may run after detach. With no context the
                // chat page is skipped, but the activity still finishes.
                val context = context
                if (context != null && result?.isValid() == true) {
                    ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(
                        context, result.npcId, DetailPageEventParam("npc_create_page", "", "create_success")
                    )
                }
                activity?.finish()
            }
        }
    }

    override fun onPageClose() {
        // The cancel event is tracked before the base class handles the close.
        PortraitEventTracker.trackPreviewCancel(viewModel.eventParams)
        super.onPageClose()
    }

    /**
     * transit and nextAnim are ignored; entry and exit always slide from the right.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(
                context,
                R.anim.common_slide_enter_right
            )
        } else {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_exit_right)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            ToastHelper.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observe immediately delivers an already-set value. Example: a starting value of false
        // sets first to true, so that initial false is swallowed and only a later false from a
        // create tap shows the dialog.
        var first = viewModel.privacyAgreed.value == false
        viewModel.privacyAgreed.observe(viewLifecycleOwner) { personalityAgreed ->
            // 初始值为 false 时的首次回调不弹窗
            if (first) {
                first = false
            }
            else if (personalityAgreed.not()) {
                CommonInfoDoubleButtonDialogFragment.show(
                    childFragmentManager,
                    title = ContextUtils.getString(R.string.ugc_privacy_dialog_title),
                    left = ContextUtils.getString(R.string.ugc_privacy_dialog_left_btn),
                    right = ContextUtils.getString(R.string.ugc_privacy_dialog_right_btn),
                    cancelableOutside = false
                ) {
                    // Only a true result records agreement. Otherwise the flag stays false, and
                    // the next create tap asks again.
                    if (it) {
                        viewModel.privacyAgreed.value = true
                    }
                }
            }
        }

        this.onPause { ToastHelper.dismiss() }

        // Tracked on every view creation, so recreating the view counts again.
        PortraitEventTracker.trackPreviewPageView(viewModel.eventParams)
    }

    override fun handleActivityResult(fragment: BaseScreenFragment, requestCode: Int, resultCode: Int, data: Intent?) =
        delegate.handleActivityResult(fragment, requestCode, resultCode, data)

    /**
     * Forwards to the same delegate that receives the results in handleActivityResult.
     */
    override fun BaseScreenFragment.editImage(url: String) = with(delegate) {
        editImage(url)
    }
}
