package unnamed

import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerWelcomeFragmentBinding

/**
 * The first step of turning teenager mode on: tells what the mode does. Its button goes on to
 * setting a password, its back arrow goes back (which closes the flow from this step).
 */
class TeenagerWelcomeFragment : BaseScreenFragment() {

    override val layoutId: Int = R.layout.setting_teenager_welcome_fragment

    /** Shared with the host page and the other steps (activity-scoped). */
    override val viewModel: TeenagerOpenPasswordViewModel by createViewModelLazy(
        TeenagerOpenPasswordViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override val viewBinding: SettingTeenagerWelcomeFragmentBinding
        get() = super.viewBinding as SettingTeenagerWelcomeFragmentBinding

    override fun bindView(view: View): ViewBinding {
        return SettingTeenagerWelcomeFragmentBinding.bind(view).also { binding ->
            binding.settingTeenagerWelcomeOpenTv.setOnClickListener {
                viewModel.postAction(TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoNext)
            }
            binding.settingTeenagerWelcomeBackIv.setOnClickListener {
                viewModel.postAction(TeenagerOpenPasswordViewModel.TeenagerOpenAction.GoPrevious)
            }
        }
    }
}
