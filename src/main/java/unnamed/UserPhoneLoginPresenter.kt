package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R

/**
 * The phone + SMS code login page, hosted by
 * com.garsaren.glow.business.user.impl.login.UserPhoneLoginActivity. Its arguments are
 * "IS_ROOT_KEY" (the page is the task's root: no back button) and "START_TIME_KEY" (milliseconds
 * already spent in an earlier login attempt, added to the reported login time). The views are
 * bound by [GeneratedBinding] to [LoginViewModel] and to this presenter's click handlers. A
 * successful login opens the home page ("JUMP_TO_MAIN_FROM_LOGIN") and closes this page.
 */
class UserPhoneLoginPresenter : BaseScreenFragment() {

    override val viewModel: LoginViewModel by viewModels()

    override val layoutId: Int = R.layout.user_phone_login_fragment

    override val viewBinding: GeneratedBinding
        get() = super.viewBinding as GeneratedBinding

    private val isRoot: Boolean get() = arguments?.getBoolean(IS_ROOT_KEY, false) ?: false

    private val timeSpentBefore: Long get() = arguments?.getLong(START_TIME_KEY, 0L) ?: 0L

    override fun bindView(view: View): ViewBinding =
        GeneratedBinding.bind(view).apply {
            setViewModel(this@UserPhoneLoginPresenter.viewModel)
            setPresenter(this@UserPhoneLoginPresenter)
            lifecycleOwner = viewLifecycleOwner
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.phoneEdit.addTextChangedListener(viewModel.phoneFormatter)
    }

    /** True when the page is the root page; the back button is hidden then. */
    fun isPasswordVisible(): Boolean = isRoot

    /** The login button: logs in when phone and code are complete and no login is running. */
    fun onPasswordToggleClick() {
        login()
    }

    /** The area around the login button: same as the button. */
    fun onSecondaryClick() {
        login()
    }

    /** Empties the phone input. */
    fun onClearPhoneClick() {
        viewBinding.phoneEdit.setText("")
    }

    /** Empties the code input. */
    fun onCloseImageClick() {
        viewModel.captchaLiveData.value = ""
    }

    /** Leaves the page. */
    fun onBackClick() {
        activity?.finish()
    }

    /** A tap outside the inputs: hides the keyboard and drops the focus. */
    fun onCloseClick() {
        val view = view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        view.findFocus()?.clearFocus()
    }

    private fun login() {
        if (viewModel.loginEnabledLiveData.value != true || viewModel.loggingInLiveData.value == true) return
        viewModel.login(timeSpentBefore) { success, errMsg ->
            val host = activity ?: return@login
            if (success) {
                host.startMainActivity { putExtra(GlowRouter.EXTRA_JUMP_FROM, "JUMP_TO_MAIN_FROM_LOGIN") }
                host.finish()
            } else {
                toastOnActivity(errMsg?.takeIf { it.isNotEmpty() } ?: getString(R.string.user_login_error))
            }
        }
    }

    companion object {
        /** Argument: the page is the root page (Boolean). */
        const val IS_ROOT_KEY = "IS_ROOT_KEY"

        /** Argument: milliseconds spent before this page (Long). */
        const val START_TIME_KEY = "START_TIME_KEY"
    }
}
