/*
 * Mirrors typed text from the password field into the fragment's view model. Once the field is
 * full, it asks the view model to close teenager mode with that password.
 */
package unnamed

import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerClosePasswordFragmentBinding
import com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText

class PasswordInputListener(private val binding: SettingTeenagerClosePasswordFragmentBinding, private val fragment: TeenagerCloseFragment) : TeenagerPasswordEditText.PasswordFullListener {
    override fun onPasswordFull(password: String?) {
        val viewModel = fragment.viewModel
        password?.let {
            viewModel.password = it
            fragment.viewModel.closeTeenagerMode(fragment.context, it) { ok ->
                                                if (!ok) {
                    binding.teenagerPwdEdt.setText("")
                    fragment.viewModel.password = ""
                }
            }
        }
    }
    /**
     * Null input is ignored, leaving the last stored password in place.
     */
    override fun onPasswordChanged(password: String?) {
        val viewModel = fragment.viewModel
        password?.let {
            viewModel.password = it
        }
    }
}
