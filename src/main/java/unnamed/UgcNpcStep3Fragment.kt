/*
 * Shows step 3 of the NPC creation flow, bound to a view model scoped to the activity. It handles
 * back and exit with an optional confirm dialog, submission, slide animations and toast dismissal
 * when the fragment is hidden or paused. It also offers an adapter that sends tone clicks and
 * percent changes to the view model.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.util.onPause
import com.drakeet.multitype.MultiTypeAdapter

class UgcNpcStep3Fragment : BaseUgcStepFragment() {

    override val binding: UgcNpcStep3FragmentBinding
        get() = super.binding as UgcNpcStep3FragmentBinding

    override val layoutId: Int = R.layout.ugc_npc_step3_fragment
    /**
     * Because it is scoped to the activity, other step fragments in the same activity see the same
     * instance and state.
     */
    override val viewModel: AvatarDescSource by activityViewModels()

    fun onBackClick() {
        viewModel.tryExit {
            popBack()
        }
    }

    fun confirmExit() {
        // Only a value of exactly true asks first. If the value is null or false, the draft is
        // discarded at once.
        if (viewModel.hasContentLive.value == true) {
            CommonInfoDoubleButtonDialogFragment.show(
                childFragmentManager,
                title = resString(R.string.this_action_will_erase_old_content),
                left = resString(R.string.think_more),
                right = resString(R.string.ok)
            ) { isLeft ->
                if (!isLeft) {
                    viewModel.discardDraft()
                }
            }
        } else {
            viewModel.discardDraft()
        }
    }

    override fun bindView(view: View): ViewBinding {
        return UgcNpcStep3FragmentBinding.bind(view).apply {
            root.setPaddingTop(requireContext().getStatusBarHeight())
            this.handler = this@UgcNpcStep3Fragment
            // Uses the view lifecycle so that data-binding observers stop when the view is
            // destroyed.
            this.lifecycleOwner = viewLifecycleOwner
            this.viewModel = this@UgcNpcStep3Fragment.viewModel
            // Stretch the content to at least the height of its container once laid out
            ugcNpcStep3Sv.post {
                val contentHeight = ugcNpcStep3Lyt.height
                if (contentHeight < ugcNpcStep3Sv.height) {
                    ugcNpcStep3Lyt.minimumHeight = ugcNpcStep3Sv.height
                }
            }
        }
    }

    fun onSubmitClick() {
        // Submits before moving to the next step.
        viewModel.submit()
        onStepNextClick()
    }

    /**
     * Ignores transit and nextAnim. Direction depends only on enter.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_enter_right)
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

    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            // Stable ids need the registered tone items to provide consistent ids.
            setHasStableIds(true)
            register(ToneAdapter.ToneItem::class.java, ToneAdapter(viewModel::onToneClick, viewModel::onTonePercentChange))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PortraitEventTracker.trackTimbrePageView(viewModel.eventParams)
        onPause {
            ToastHelper.dismiss()
        }
    }

    companion object {
        const val TAG = "UgcNpcStep3Fragment"
    }

}
