/*
 * Screen that asks for a password again and compares it with the one held in the view model. The
 * view model is scoped to the hosting activity, so password state set elsewhere in that activity
 * is visible here. Binding links the layout to this fragment and its view model, opens the
 * keyboard after a delay, and listens to the password field: a full matching entry is stored, and
 * a mismatch shows a toast and clears the field.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.PasswordCheckFragmentBinding
import com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText
import com.garsaren.glow.common.util.isSafeForUI

class TeenagerPasswordCheckFragment : BaseScreenFragment() {

    companion object {
        const val TAG = "TeenagerOpenPasswordCheckFragment"
    }

    override val layoutId = R.layout.setting_teenager_open_password_check_fragment

    override val viewModel: TeenagerOpenPasswordViewModel by createViewModelLazy(TeenagerOpenPasswordViewModel::class, { requireActivity().viewModelStore }, factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override val viewBinding: PasswordCheckFragmentBinding
        get() = super.viewBinding as PasswordCheckFragmentBinding

    override fun bindView(view: View): ViewBinding {
        val binding = PasswordCheckFragmentBinding.bind(view).apply {
            fragment = this@TeenagerPasswordCheckFragment
            viewModel = this@TeenagerPasswordCheckFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }.also {
            // The keyboard request runs 300 ms later, and only if isSafeForUI still holds at that
            // moment.
            it.teenagerPwdEdt.postDelayed({
                if (isSafeForUI) it.teenagerPwdEdt.showSoftInput()
            }, 300)
        }

        binding.teenagerPwdEdt.setOnPasswordFullListener(object :
            TeenagerPasswordEditText.PasswordFullListener {
            override fun onPasswordFull(password: String?) {
                // A null password returns early and leaves inputPassword unchanged.
                viewModel.inputPassword = password ?: return
                if (viewModel.password != viewModel.inputPassword) {
                    // 密码不一致，弹出提示重新输入
                    ContextUtils.toastOnActivity(R.string.pwd_input_not_same)
                    // Clearing both the field and inputPassword resets the attempt, so the next
                    // full entry is compared from scratch.
                    binding.teenagerPwdEdt.setText("")
                    viewModel.inputPassword = ""
                } else if (viewModel.password == viewModel.inputPassword && password.isNotEmpty()) {
                    // 密码一致且不为空，存储此密码
                    viewModel.storePassword(password)
                }
            }

            override fun onPasswordChanged(password: String?) {
                viewModel.inputPassword = password ?: return
            }

        })
        return binding
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Ignores transit and nextAnim: entering always slides in from the right, and leaving
        // slides out to the right.
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_enter_right)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_exit_right)
        }
    }
}
