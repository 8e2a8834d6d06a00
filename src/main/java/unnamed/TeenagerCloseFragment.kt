/*
 * Screen where the user types a password to turn teenager mode off; the layout binds to both the
 * view model and this fragment. bindView wires the field: it focuses the field after a delay,
 * attaches a listener that feeds input into PasswordViewModel and calls closeTeenagerMode when the
 * field is full, and refills any password the view model kept. The view model asks the repository
 * on the IO dispatcher and reports the result through a callback. On success it schedules a toast
 * and routes home to the discovery tab.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerClosePasswordFragmentBinding
import com.garsaren.glow.business.setting.impl.ui.teenager.pwd.TeenagerFindPwdActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TeenagerCloseFragment : BaseScreenFragment() {
    override val layoutId: Int = R.layout.setting_teenager_close_password_fragment

    /**
     * Scoped to this fragment's own ViewModelStore, so the typed password outlives a rebuilt view.
     */
    override val viewModel: PasswordViewModel by createViewModelLazy(
        PasswordViewModel::class,
        ViewModelStoreOwnerProducer(FragmentOwnerProducer(this)),
        factoryProducer = null
    )

    class PasswordViewModel : BaseViewModel() {
        var password: String = ""

        fun closeTeenagerMode(context: Context?, pwd: String, onEnd: (Boolean) -> Unit) {
            viewModelScope.launch(AsyncHandlers.fastMainDispatcher) {
                loadingState.value = LoadingState()

                val isOk = withContext(AsyncHandlers.ioDispatcher) {
                    SettingRepository.closeTeenMode(pwd)
                }
                // onEnd runs on the main dispatcher before the success branch, which lets the
                // listener clear the field on failure.
                onEnd(isOk)

                if (isOk) {
                    // The toast is posted 800 ms later rather than shown at once.
                    ThreadUtils.getMainHandler().postDelayed(ShowCloseToastRunnable, 800)
                    val handler: HomeActionHandler = ServiceLocator.getFirst(HomeActionHandler::class.java)
                    handler.handleAction(context, HomeActionToDiscoveryTab(CreateKind.Npc))
                }
                // Loading ends in either outcome by switching the state to TextContent.
                loadingState.value = TextContent()
            }
        }
    }

    override val viewBinding: SettingTeenagerClosePasswordFragmentBinding get() {
        return super.viewBinding as SettingTeenagerClosePasswordFragmentBinding
    }

    fun finishActivity() {
        activity?.finish()
    }

    fun openFindPassword() {
        TeenagerFindPwdActivity.start(context)
    }

    override fun bindView(view: View): ViewBinding {
        return SettingTeenagerClosePasswordFragmentBinding.bind(view).also { binding ->
            binding.viewModel = viewModel
            binding.fragment = this
            binding.lifecycleOwner = viewLifecycleOwner
            // Focus is requested 300 ms after binding, through the runnable's isSafeForUI guard.
            binding.teenagerPwdEdt.postDelayed(FocusPasswordRunnable(binding, this), 300)
            binding.teenagerPwdEdt.setOnPasswordFullListener(PasswordInputListener(binding, this))
            // Refills the field from a password the view model kept, for example after the view is
            // recreated.
            if (viewModel.password.isNotNullOrEmpty()) {
                binding.teenagerPwdEdt.appendDigit(viewModel.password)
            }
        }
    }
}
