package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingTeenagerFindPwdFragmentBinding

/**
 * The page of a forgotten teenager-mode password: it tells the user to write to the feedback
 * address (from the app's remote settings) and copies that address on a tap.
 */
class TeenagerFindPwdFragment : BaseScreenFragment(), BackHandler {

    override val layoutId: Int = R.layout.setting_teenager_find_pwd_fragment

    override val viewBinding: SettingTeenagerFindPwdFragmentBinding
        get() = super.viewBinding as SettingTeenagerFindPwdFragmentBinding

    override fun bindView(view: View): ViewBinding {
        return SettingTeenagerFindPwdFragmentBinding.bind(view).also { binding ->
            val email = ServiceLocator.getFirst(UserService::class.java).getAppSetting().feedbackEmail
            binding.settingTeenagerFindPwdEmailTv.text = email
            binding.settingTeenagerFindPwdBackIv.setOnClickListener { activity?.finish() }
            binding.settingTeenagerFindPwdCopyTv.setOnClickListener {
                // Nothing is copied once the page has left its activity.
                val context = context ?: return@setOnClickListener
                copyToClipboard(context, email)
                ContextUtils.toast(context, R.string.setting_teenager_find_pwd_copied)
            }
        }
    }
}
