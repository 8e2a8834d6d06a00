/*
 * Settings screen whose bindView sets this fragment as the binding's handler, so the layout can
 * reach its public action methods. The night mode switch reads and writes
 * SettingRepository.appTheme2 and has NightModeHelper apply it. While the stored value is 0, a
 * confirmation step comes first. Link, feedback, version and account actions look up their
 * services through ServiceLocator, and the link actions return early when the fragment has no
 * context. Analytics events are sent on the clicks, on resume and on destroy.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.databinding.SettingFragmentBinding
import com.garsaren.glow.business.setting.impl.ui.dialog.LogoffDialogFragment
import com.garsaren.glow.common.util.onDestroy
import com.garsaren.glow.common.util.onResume

class SettingFragment : BaseScreenFragment() {

    private fun setupNightModeSwitch(binding: SettingFragmentBinding) {
        // The switch starts on only when the stored theme is MODE_NIGHT_YES; a stored 0 or
        // MODE_NIGHT_NO both show it off.
        binding.settingNightModeSwt.isChecked =
            SettingRepository.appTheme2 == AppCompatDelegate.MODE_NIGHT_YES

        binding.settingNightModeSwt.setOnCheckedChangeListener { _, checked ->
            if (checked == (SettingRepository.appTheme2 == AppCompatDelegate.MODE_NIGHT_YES)) {
                return@setOnCheckedChangeListener
            }

            // Read before any theme is stored, so it reflects the mode currently shown.
            val appNightMode = NightModeHelper.isAppNightMode()

            // Turning on stores MODE_NIGHT_YES. Turning off stores MODE_NIGHT_NO when the app is
            // in night mode, else 0; e.g. turning off while night mode shows stores MODE_NIGHT_NO.
            val applyTheme = {
                SettingRepository.appTheme2 =
                    if (checked) AppCompatDelegate.MODE_NIGHT_YES else if (appNightMode) AppCompatDelegate.MODE_NIGHT_NO else 0
            }

            // While the app follows the system (stored theme 0), the choice ends that and needs
            // confirmation; declining sets the switch back from the stored theme. A theme chosen
            // before is switched at once. Either way the new theme is stored and applied.
            if (SettingRepository.appTheme2 == 0) {
                NightModeHelper.showNightModeConfirm(childFragmentManager) {
                    if (it) {
                        applyTheme()
                        NightModeHelper.applyNightMode()
                    } else {
                        binding.settingNightModeSwt.isChecked =
                            SettingRepository.appTheme2 == AppCompatDelegate.MODE_NIGHT_YES
                    }
                }
            } else {
                applyTheme()
                NightModeHelper.applyNightMode()
            }
        }
    }

    /**
     * Scoped to this fragment by viewModels(), and handed to the binding in bindView.
     */
    override val viewModel: SettingViewModel by viewModels()

    override val layoutId: Int get() {
        return R.layout.setting_fragment
    }

    /**
     * Narrows the base class binding; the cast holds because bindView returns a
     * SettingFragmentBinding.
     */
    override val viewBinding: SettingFragmentBinding get() {
        return super.viewBinding as SettingFragmentBinding
    }

    override fun bindView(view: View): ViewBinding {
        return SettingFragmentBinding.bind(view).also {
            it.handler = this
            // Uses the view lifecycle, so LiveData bindings follow the view rather than the
            // fragment.
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel

            // Wired after the binding is set up, so each created view gets its own switch
            // listener.
            setupNightModeSwitch(it)
        }
    }

    fun openUserAgreement() {
        // The launcher is looked up first; the context check in the argument list then returns
        // before the URL is read or any page opens.
        val launcher = ServiceLocator.getFirst(WebPageLauncher::class.java)
        launcher.startWebPage(
            context ?: return,
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().userPolicyLink,
            ContextUtils.getString(R.string.user_agreement)
        )
    }

    fun openPrivacyPolicy() {
        val launcher = ServiceLocator.getFirst(WebPageLauncher::class.java)
        launcher.startWebPage(
            context ?: return,
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().privacyPolicyLink,
            ContextUtils.getString(R.string.privacy_policy)
        )
    }

    fun copyFeedbackEmail() {
        context?.also {
            copyToClipboard(it, ServiceLocator.getFirst(UserService::class.java).getAppSetting().feedbackEmail)
        }
        // The toast is shown even when no context was available and nothing was copied.
        toastResource(R.string.already_copy_email_to_clipboard)
    }

    fun openCommonQuestions() {
        val launcher = ServiceLocator.getFirst(WebPageLauncher::class.java)
        launcher.startWebPage(
            context ?: return,
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().commonQuestionLink,
            ContextUtils.getString(R.string.bottom_bar_question)
        )
    }

    fun showLogoffDialog() {
        // log event
        AnalyticsEvent(
            "setting_cancel_click", mapOf(
                "type" to "element_click",
                "event_page" to "setting_page"
            )
        ).send()

        LogoffDialogFragment.show(childFragmentManager)
    }

    fun confirmLogoff(view: View?) {
        AnalyticsEvent(
            "setting_logoff_click", mapOf(
                "type" to "element_click",
                "event_page" to "setting_page"
            )
        ).send()

        CommonInfoDoubleButtonDialogFragment.show(
            childFragmentManager,
            ContextUtils.getString(R.string.make_sure_to_logout),
            left = ContextUtils.getString(R.string.cancel),
            right = ContextUtils.getString(R.string.ok)
        ) { b ->
            if (!b) {
                AccountManager.logout()
            }
        }
    }

    fun checkVersion() {
        // Only an explicit false shows the up-to-date toast. A null or true isUpdateAvailable
        // opens the update dialog, which needs a context.
        viewModel.checkVersion { response ->
            if (response.isUpdateAvailable == false) {
                toastResource(R.string.already_latest_version)
            } else {
                context?.let {
                    val dialog = AppUpdateDialog(it)
                    dialog.bindResponse(response)
                    dialog.show()
                }
            }
        }
    }

    fun navigateToAccount() {
        val navigator = ServiceLocator.getFirst(AccountNavigator::class.java)
        // context may be null here; the navigator receives it as is.
        navigator.navigate(context)
    }

    fun closeActivity() {
        // Finishes the hosting activity, not just this fragment; nothing happens when the fragment
        // is detached.
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onResume {
            AnalyticsEvent(
                "page_view", mapOf(
                    "type" to "page_view",
                    "event_page" to "setting_page"
                )
            ).send()
        }

        onDestroy {
            // duration takes the value of getElapsedTime() at the moment this block runs.
            AnalyticsEvent(
                "page_duration", mapOf(
                    "type" to "page_view",
                    "event_page" to "setting_page",
                    "duration" to getElapsedTime()
                )
            ).send()
        }
    }
}
