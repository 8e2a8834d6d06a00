/*
 * A screen that walks the user through a newbie guide as a list of steps. The view model supplies
 * the guide parameters (the steps and the background URL), the current step index, the step state
 * and the messages, and stepHelper supplies the RecyclerView adapter exposed as controller. When
 * the view is created, the fragment registers the step list, adjusts scrolling on resume and on
 * window events, closes the activity on a skip or error state, loads the background, and scrolls
 * to each newly inserted item. Every back press is consumed and passed to handleCurrentStep, which
 * either asks the user to confirm leaving or finishes directly.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.business.guide.impl.databinding.GuideNewbiePageBinding
import com.garsaren.glow.common.content.NewbieGuidePageParam

class NewbieFragment : BaseScreenFragment(), NewbieStepController {

    /**
     * Owns the step adapter and the list registration logic that this fragment delegates to.
     */
    private val stepHelper = NewbieStepListDelegate()

    /**
     * handleCurrentStep runs before true is returned, so back is always consumed here and never
     * reaches the default back handling.
     */
    override fun canHandleBack() = true.also {
        handleCurrentStep()
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        addResumeCallback {
            // A non-positive value falls back to the stored keyboard height; for example, 0
            // scrolls down by ConfigHolder.keyboardHeight.
            val targetOffset = getSoftInputMode().takeIf { it > 0 }
                ?: run { ConfigHolder.keyboardHeight }
            viewBinding.scrollView.scrollTo(0, targetOffset)
        }

        // Window events reset the scroll position to the top.
        addWindowCallback {
            viewBinding.scrollView.scrollTo(0, 0)
        }

        viewModel.stepState.observe(viewLifecycleOwner) {
            when (it) {
                // SKIP closes the activity after 300 ms, while ERROR first shows a toast and waits
                // 2 seconds; activity?.finish() does nothing if the fragment is detached by then.
                ErrorPolicy.SKIP -> {
                    ThreadUtils.getMainHandler().postDelayed({ activity?.finish() }, 300L)
                }
                ErrorPolicy.ERROR -> {
                    ContextUtils.toastResource(R.string.newbie_resp_error_skip_tips)
                    ThreadUtils.getMainHandler().postDelayed({ activity?.finish() }, 2_000L)
                }
                else -> Unit
            }
        }

        viewModel.guideParam.observe(viewLifecycleOwner, BackgroundObserver())

        controller.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                super.onChanged()
                Logger2.e(LOG_TAG) { "onChanged" }
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                Logger2.e(LOG_TAG) { "onItemRangeChanged start = $positionStart, count = $itemCount" }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // An insert means the list is non-empty, so the target is the last index; with 5
                // items it scrolls to position 4.
                viewBinding.recyclerView.smoothScrollToPosition(controller.items.size - 1)
                Logger2.e(LOG_TAG) { "onItemRangeInserted start = $positionStart, count = $itemCount" }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                Logger2.e(LOG_TAG) { "onItemRangeMoved from = $fromPosition, to = $toPosition, count = $itemCount" }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                Logger2.e(LOG_TAG) { "onItemRangeRemoved start = $positionStart, count = $itemCount" }
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                Logger2.e(LOG_TAG) {
                    "onItemRangeChanged start = $positionStart, count = $itemCount, payload = $payload"
                }
            }
        })
    }

    override val isStatusBarEnabled = true

    override val layoutId: Int get() = R.layout.guide_newbie_page

    /**
     * Chooses what happens on back based on the flags of the step at stepIndex.
     */
    fun handleCurrentStep() {
        // With no guide parameters the list is empty, so getOrNull returns null and no dialog is
        // shown.
        val steps = viewModel.guideParam.value?.steps ?: emptyList()

        val currentStepId = viewModel.stepIndex.value ?: return
        // An index outside the step list also ends the method without doing anything.
        val currentStep = steps.getOrNull(currentStepId) ?: return

        when {
            // The waiting check comes first, so a step with both flags set gets the waiting
            // dialog.
            currentStep.isWaitingUserRecommend -> {
                CommonInfoDoubleButtonDialogFragment.show(
                    fragmentManager = childFragmentManager,
                    title = ContextUtils.getString(R.string.searching_for_npc),
                    subTitle = ContextUtils.getString(R.string.searching_for_npc_subtitle),
                    left = ContextUtils.getString(R.string.must_exit),
                    right = ContextUtils.getString(R.string.ugc_privacy_dialog_right_btn),
                    cancelableOutside = false,
                    onClick = { isLeftButtonClicked ->
                        if (isLeftButtonClicked) {
                            activity?.finish()
                        }
                    }
                )
            }
            // This step finishes the activity at once, without asking.
            currentStep.isUserRecommendNpcShow -> {
                activity?.finish()
            }
            else -> {
                CommonInfoDoubleButtonDialogFragment.show(
                    fragmentManager = childFragmentManager,
                    title = ContextUtils.getString(R.string.fill_user_info_dialog_title),
                    subTitle = ContextUtils.getString(R.string.fill_user_info_dialog_content),
                    left = ContextUtils.getString(R.string.delay_wait),
                    right = ContextUtils.getString(R.string.fill_user_info_dialog_confirm),
                    cancelableOutside = false
                ) { isLeftButtonClicked ->
                    if (isLeftButtonClicked) {
                        activity?.finish()
                    } else {
                        // 当处于用户填写时，需要重置 输入框
                        (viewModel.messages.value?.lastOrNull() as? GuideNewbieStepAdapter.GuideStepItem)
                            ?.takeIf { it.step.isWaitingUserEditSwitch }
                            ?.let {
                                // Both inputs are cleared before the step advances.
                                it.nameLiveData.value = null
                                it.switchLiveData.value = null

                                viewModel.moveToNextStep()
                            }
                    }
                }
            }
        }
    }

    /**
     * The cast holds because bindView always produces a GuideNewbiePageBinding.
     */
    override val viewBinding: GuideNewbiePageBinding get() {
        return super.viewBinding as GuideNewbiePageBinding
    }

    override fun bindView(view: View): ViewBinding {
        // The layout's binding expressions get the view model, this fragment and the view's
        // lifecycle, so observed LiveData stops updating when the view is destroyed.
        return GuideNewbiePageBinding.bind(view).apply {
            viewModel = this@NewbieFragment.viewModel
            fragment = this@NewbieFragment
            lifecycleOwner = this@NewbieFragment.viewLifecycleOwner
        }
    }

    /**
     * Scoped to this fragment, so the state survives configuration changes but not removal of the
     * fragment.
     */
    override val viewModel: NewbieViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the step list each time a view is created.
        registerStepList()
    }

    /**
     * An extension member with a NewbieFragment receiver; with(stepHelper) puts the delegate's own
     * registerStepList in scope and calls it for this fragment.
     */
    override fun NewbieFragment.registerStepList() {
        with(stepHelper) { registerStepList() }
    }

    /**
     * Read through the delegate on each access, so it is the same adapter that registerStepList
     * sets up.
     */
    override val controller get() = stepHelper.controller

    private inner class BackgroundObserver : Observer<NewbieGuidePageParam> {
        override fun onChanged(t: NewbieGuidePageParam) {
            onParamChanged(t)
        }

        private fun onParamChanged(param: NewbieGuidePageParam) {
            val url = param.background
            // An empty URL skips loading and leaves the background as it is.
            if (url.isNotEmpty()) {
                // Loading skips the memory cache, and once the image is loaded the callback dims
                // it to 10% opacity.
                viewBinding.backgroundIv.loadImage(url, skipMemoryCache = true) {
                    viewBinding.backgroundIv.alpha = 0.1f
                }
            }
        }
    }

    companion object {
        const val TAG = "NewbieFragment"
        /**
         * Used only as the tag for the adapter observer's logs.
         */
        const val LOG_TAG = "NewbieFragmentLog"
    }
}
