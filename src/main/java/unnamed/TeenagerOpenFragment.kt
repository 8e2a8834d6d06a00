/*
 * Hosts the multi-step flow for turning on teenager mode by adding child fragments to one
 * container. An observable actions value drives the flow. GoNext adds the page for the current
 * step and records the next step. GoPrevious removes one step, or finishes the activity at Step1.
 * The view model comes from the host activity's store, so the steps outlive this fragment's view.
 * Back presses go into the flow instead of leaving the screen.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerOpenFragmentBinding

class TeenagerOpenFragment : BaseScreenFragment() {

	override val viewModel: TeenagerOpenPasswordViewModel by createViewModelLazy(
	    viewModelClass = TeenagerOpenPasswordViewModel::class,
		storeProducer = { requireActivity().viewModelStore },
		factoryProducer = { requireActivity().defaultViewModelProviderFactory },
	)

	override val layoutId: Int = R.layout.setting_teenager_open_fragment

	override fun bindView(view: View): ViewBinding {
		return SettingTeenagerOpenFragmentBinding.bind(view)
	}

	override val viewBinding: SettingTeenagerOpenFragmentBinding
		get() = super.viewBinding as SettingTeenagerOpenFragmentBinding

	/**
	 * Returning true consumes every back press here.
	 */
	override fun canHandleBack(): Boolean {
		// 禁止退出页面，而是执行步骤的返回
		viewModel.postAction(TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoPrevious)
		return true
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// On a fresh flow, seeding GoNext before observing makes the first delivery to the observer
		// run the current step's GoNext branch. When the steps have already moved on, the last
		// action redelivered to the new observer is skipped.
		val alreadyStarted = viewModel.steps.peek() != TeenagerOpenPasswordViewModel.TeenagerOpenStep.Init
		if (!alreadyStarted) {
			viewModel.actions.value = TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoNext
		}
		var skipRedelivery = alreadyStarted
		viewModel.actions.observe(viewLifecycleOwner, {
			if (skipRedelivery) {
				skipRedelivery = false
				return@observe
			}
			when (it) {
				TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoPrevious -> {
					// At Step1 the flow is on its first page, so back leaves the activity.
					// Otherwise the top child fragment and its step are removed together; for
					// example, after Step3 has been reached, GoPrevious pops the check page and
					// Step3.
					if (viewModel.steps.peek() == TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step1) {
						activity?.finish()
					} else {
						childFragmentManager.popBackStack()
						viewModel.steps.pop()
					}
				}
				TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoNext -> {
					// When no step has been recorded, GoNext does nothing.
					val step = viewModel.steps.peek() ?: return@observe
					when (step) {
						TeenagerOpenPasswordViewModel.TeenagerOpenStep.Init -> {
							// The welcome page is added without addToBackStack, so popBackStack
							// never removes it.
							childFragmentManager.commit {
								add(R.id.teenagerContainer, TeenagerWelcomeFragment(), "TeenagerOpenWelcomeFragment")
								viewModel.steps.add(TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step1)
							}
						}
						TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step1 -> {
							childFragmentManager.commit {
								add(R.id.teenagerContainer, TeenagerOpenPasswordFragment(), "TeenagerOpenPasswordFragment")
								// This back stack entry is what GoPrevious's popBackStack removes.
								addToBackStack("TeenagerOpenPasswordFragment")
								viewModel.steps.add(TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step2)
							}
						}
						TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step2 -> {
							childFragmentManager.commit {
								add(R.id.teenagerContainer, TeenagerPasswordCheckFragment(), "TeenagerOpenPasswordCheckFragment")
								addToBackStack("TeenagerOpenPasswordCheckFragment")
								viewModel.steps.add(TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step3)
							}
						}
						TeenagerOpenPasswordViewModel.TeenagerOpenStep.Step3 -> {
							// Nothing new is recorded at Step3. The success toast is posted 800 ms
							// later, and the home handler switches to the discovery tab with Npc.
							ThreadUtils.mainHandler.postDelayed(ShowSuccessToastRunnable, 800L)
							ServiceLocator.getFirst(HomeActionHandler::class.java).handleAction(context, HomeActionToDiscoveryTab(CreateKind.Npc))
						}
					}
				}
			}
		})
	}

}
