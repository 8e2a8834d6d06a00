/*
 * Shows a password-entry screen whose input goes to a view model shared with the hosting activity.
 * bindView wires the data binding and schedules the soft keyboard. It also forwards each password
 * change to the view model and submits once the field reports it is full. A password the view
 * model already holds is written back into the field, so text typed earlier is kept when the view
 * is rebuilt.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerOpenPasswordFragmentBinding
import com.garsaren.glow.business.setting.impl.util.TeenagerPasswordEditText
import com.garsaren.glow.common.util.isSafeForUI

class TeenagerOpenPasswordFragment : BaseScreenFragment() {

    override val layoutId = R.layout.setting_teenager_open_password_fragment

    /**
     * The cast holds only because bindView returns this binding type.
     */
    override val viewBinding: SettingTeenagerOpenPasswordFragmentBinding
        get() = super.viewBinding as SettingTeenagerOpenPasswordFragmentBinding

    override fun bindView(view: View): ViewBinding {
        return SettingTeenagerOpenPasswordFragmentBinding.bind(view).apply {
            fragment = this@TeenagerOpenPasswordFragment
            viewModel = this@TeenagerOpenPasswordFragment.viewModel
            lifecycleOwner = this@TeenagerOpenPasswordFragment.viewLifecycleOwner

            // Bring up the keyboard once the view has settled
            teenagerPwdEdt.postDelayed({
                // The delayed callback can run after the view is gone, so it checks isSafeForUI
                // before showing the keyboard.
                if (isSafeForUI()) {
                    teenagerPwdEdt.showSoftInput()
                }
            }, 300)

            teenagerPwdEdt.setOnPasswordFullListener(object :
                TeenagerPasswordEditText.PasswordFullListener {
                override fun onPasswordFull(password: String?) {
                    // A null password is ignored, and then nothing is submitted.
                    this@TeenagerOpenPasswordFragment.viewModel.password = password ?: return
                    this@TeenagerOpenPasswordFragment.viewModel.submit()
                }

                override fun onPasswordChanged(password: String?) {
                    this@TeenagerOpenPasswordFragment.viewModel.password = password ?: return
                }

            })

            // The view model is scoped to the activity, so its password survives this view and is
            // restored into the field here.
            if (this@TeenagerOpenPasswordFragment.viewModel.password.isNotNullOrEmpty()) {
                teenagerPwdEdt.appendDigit(this@TeenagerOpenPasswordFragment.viewModel.password)
            }
        }
    }

    /**
     * activityViewModels scopes this instance to the host activity rather than to this fragment.
     */
    override val viewModel: TeenagerOpenPasswordViewModel by activityViewModels()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Slides in from the right on enter and slides out to the right on exit.
        return if (enter) {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_enter_right)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.common_slide_exit_right)
        }
    }

    companion object {
        const val TAG = "TeenagerOpenPasswordFragment"
    }
}
