/*
 * Hosts a stepped creation flow as child fragments of one container, driven by a stepStack on an
 * activity-scoped view model. showStepFragment reads the top of the stack, adds the next step's
 * fragment and pushes the next step. popStep undoes one fragment transaction and one stack entry
 * together. Back presses are always consumed: they either pop a step or, on Step1, ask to leave.
 * onViewCreated starts the flow and sets the window to resize for the keyboard.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcNpcFragmentBinding
import com.garsaren.glow.common.util.isSafeForUI

class UgcNpcFragment : BaseScreenFragment() {

    companion object {
        const val EVENT_PARAMS_KEY = "UGC_NPC_EVENT_PARAMS"
    }

    private val layoutRes: Int = R.layout.ugc_npc_fragment

    val softInputEnabled: Boolean = true

    override val layoutId: Int get() = layoutRes

    /**
     * The cast holds because bindView returns a UgcNpcFragmentBinding. Any other binding would
     * throw ClassCastException.
     */
    override val viewBinding get() = super.viewBinding as UgcNpcFragmentBinding

    /**
     * The view model lives in the activity's store, so other fragments of that activity asking for
     * AvatarDescSource get the same instance. The factory, and so these arguments, only matter
     * when that instance is first created.
     */
    override val viewModel: AvatarDescSource by createViewModelLazy(
        viewModelClass = AvatarDescSource::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = {
            val eventParams: UgcEventParams? = arguments?.run {
                // A home_page event whose tab is home_npc_create or home_mine becomes params whose
                // eventPage is the tab itself. An npc_detail_page event is kept as is. Anything
                // else, or a missing argument, falls back to UgcEventParams().
                getParcelable<UgcEventParams>(EVENT_PARAMS_KEY)?.let {
                    when (it.eventPage) {
                        "home_page" -> {
                            if (it.tab == "home_npc_create" || it.tab == "home_mine") {
                                UgcEventParams(eventPage = it.tab)
                            } else {
                                null
                            }
                        }
                        "npc_detail_page" -> {
                            UgcEventParams(eventPage = "npc_detail_page")
                        }
                        else -> {
                            null
                        }
                    }
                }
            }
            AvatarDescSource.UgcNpcViewModelFactory(
                eventParams ?: UgcEventParams()
            )
        },
    )


    /**
     * The callback finishes the host activity only when it receives true. Otherwise the dialog
     * closes and the flow stays where it was.
     */
    fun showExitConfirm() {
        CommonInfoDoubleButtonDialogFragment
            .show(
                childFragmentManager,
                ContextUtils.getString(R.string.exit_create),
                ContextUtils.getString(R.string.exit_create_desc),
                ContextUtils.getString(R.string.cancel_create),
                ContextUtils.getString(R.string.continue_create),
            ) { exit ->
                if (exit) {
                    activity?.finish()
                }
            }
    }

    /**
     * Returning true in every case keeps the back press from reaching the default handling. Any
     * step other than Step1 pops one step, and Step1 asks for confirmation first.
     */
    override fun canHandleBack(): Boolean {
        val peek = viewModel.stepStack.peek()
        if (peek != AvatarDescSource.UgcNpcStep.Step1) {
            popStep()
        } else {
            showExitConfirm()
        }
        return true
    }

    override fun bindView(view: View): ViewBinding {
        return UgcNpcFragmentBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
            setFragment(this@UgcNpcFragment)
            setViewModel(this@UgcNpcFragment.viewModel)
        }
    }

    private fun showStepFragment() {
        // Focus is cleared before the transaction so the field being left does not keep it.
        view?.clearFocus()
        // When isSafeForUI() is false this returns before touching either the stack or the
        // fragments.
        if (!isSafeForUI()) return
        when (viewModel.stepStack.peek()) {
            // On first entry Step1 is added without a back stack entry, so it stays as the root.
            // If fragments already exist, popping Step2 inclusively also removes every entry above
            // it. In that case the transaction stays empty and only Step1 is pushed.
            AvatarDescSource.UgcNpcStep.Init -> {
                val ts = childFragmentManager.beginTransaction()
                if (childFragmentManager.fragments.isEmpty()) {
                    ts.add(R.id.ugcNpcContainer, UgcNpcStep1Fragment(), "UgcNpcStep1Fragment")
                } else {
                    val hasStep2 = childFragmentManager.findFragmentByTag("UgcNpcStep2Fragment")
                    if (hasStep2 != null) {
                        childFragmentManager.popBackStack("UgcNpcStep2Fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
                viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step1)
                ts.commitAllowingStateLoss()
            }
            AvatarDescSource.UgcNpcStep.Step1 -> {
                // Moving to Step2 requires the Step1 fragment to exist. Without it nothing is
                // added and the stack still reads Step1.
                val hasStep1 = childFragmentManager.findFragmentByTag("UgcNpcStep1Fragment") as? UgcNpcStep1Fragment
                if (hasStep1 != null) {
                    val ts = childFragmentManager.beginTransaction()
                    ts.add(R.id.ugcNpcContainer, UgcNpcStep2Fragment(), "UgcNpcStep2Fragment")
                    // The back stack name equals the tag, which lets the Init branch pop by name.
                    ts.addToBackStack("UgcNpcStep2Fragment")
                    // Each back stack entry is paired with exactly one push, which keeps popStep's
                    // two pops in step with each other.
                    viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step2)
                    ts.commitAllowingStateLoss()
                }
            }
            AvatarDescSource.UgcNpcStep.Step2 -> {
                val ts = childFragmentManager.beginTransaction()
                ts.add(R.id.ugcNpcContainer, UgcNpcStep3Fragment(), "UgcNpcStep3Fragment")
                ts.addToBackStack("UgcNpcStep3Fragment")
                viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step3)
                ts.commitAllowingStateLoss()
            }
            AvatarDescSource.UgcNpcStep.Step3 -> {
                // Stops a second Step4 fragment from being stacked when this runs again.
                val stepFragment = childFragmentManager.findFragmentByTag("UgcNpcStep4Fragment")
                if (stepFragment != null) return
                val ts = childFragmentManager.beginTransaction()
                ts.add(R.id.ugcNpcContainer, UgcNpcStep4Fragment(), "UgcNpcStep4Fragment")
                ts.addToBackStack("UgcNpcStep4Fragment")
                viewModel.stepStack.add(AvatarDescSource.UgcNpcStep.Step4)
                ts.commitAllowingStateLoss()
            }
            else -> {
            }
        }
    }

    fun initStepFlow() {
        // Step1 and Step2 advance only after runWhenReady, and only if checkInput calls back. Init
        // and Step3 advance immediately.
        if (viewModel.stepStack.peek() != AvatarDescSource.UgcNpcStep.Step1
            && viewModel.stepStack.peek() != AvatarDescSource.UgcNpcStep.Step2
        ) {
            showStepFragment()
        } else {
            viewModel.runWhenReady {
                viewModel.checkInput { showStepFragment() }
            }
        }
    }

    fun popStep() {
        view?.clearFocus()
        // popBackStack is asynchronous, while the stack pop below happens at once, so the step
        // state changes before the fragment leaves.
        childFragmentManager.popBackStack()
        viewModel.apply {
            stepStack.pop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, resuming from whatever step the shared view model
        // holds.
        initStepFlow()
        // The soft-input mode is set on the activity window, so it affects the whole activity and
        // not only this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }


    class ActivityViewModelFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
    }
}
