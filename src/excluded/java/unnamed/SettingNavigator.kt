package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.setting.api.app.AppSetting
import com.garsaren.glow.business.setting.api.conversation.ConversationSetting
import com.garsaren.glow.business.setting.api.home.HomeSetting
import com.garsaren.glow.business.setting.api.npc.NpcSetting
import com.garsaren.glow.business.setting.impl.R
import com.garsaren.glow.business.setting.impl.ui.SettingActivity
import com.garsaren.glow.business.setting.impl.ui.teenager.close.TeenagerCloseActivity
import com.garsaren.glow.business.setting.impl.ui.teenager.open.TeenagerOpenActivity

@ServiceImpl(UserService::class)
class SettingNavigator : UserService {

    override fun checkPrivacy(fragmentManager: FragmentManager) {
        // The guide appears only after teen mode has expired, and the time it was shown is saved
        // in milliseconds.
        if (TeenagerScheduler.isTeenModeExpired()) {
            TeenagerGuideDialogFragment.show(fragmentManager)
            SettingPreferences.setTeenagerDialogLastShowTime(System.currentTimeMillis())
        }
    }

    override fun setNightMode(fragmentManager: FragmentManager, mode: Int) {
        // Only modes 0, 1 and 2 are accepted; any other value is ignored without feedback.
        if (mode != 0 && mode != 1 && mode != 2) {
            return
        }
        // Choosing the mode already stored does nothing and shows no dialog.
        if (SettingPreferences.getAppTheme2() == mode) return
        // Theme 2 follows the system; leaving it asks for confirmation first.
        if (SettingPreferences.getAppTheme2() == 2) {
            CommonInfoDoubleButtonDialogFragment.show(
                fragmentManager,
                resString(R.string.night_mode_switch),
                resString(R.string.switch_night_mode_close_follow_system),
                resString(R.string.cancel),
                resString(R.string.ok)
            ) {
                // A true result stops here; only false goes on to the theme dialog.
                if (it) return@show
                showThemeDialog(fragmentManager, mode)
            }
        } else {
            showThemeDialog(fragmentManager, mode)
        }
    }

    override fun closeTeenagerMode(context: Context?) {
        TeenagerCloseActivity.start(context)
    }

    override fun getNpcSetting(): NpcSetting {
        return UltronManager.getSetting(NpcSetting::class)
    }

    override fun getHomeSetting(): HomeSetting {
        return UltronManager.getSetting(HomeSetting::class)
    }

    override fun isAdultProtected(): Boolean {
        return SettingPreferences.getTeenagerOpen2()
    }

    override fun openTeenagerOpen(context: Context?) {
        // A null context is ignored and nothing is opened.
        if (context != null) {
            TeenagerOpenActivity.start(context)
        }
    }

    override fun isTeenagerModeOn(): Boolean {
        return SettingPreferences.getBgmEnable2()
    }

    override fun isSystemDarkMode(): Boolean {
        return isDarkModeEnabled()
    }

    override fun getConversationSetting(): ConversationSetting {
        return UltronManager.getSetting(ConversationSetting::class)
    }

    override fun getAppSetting(): AppSetting {
        return UltronManager.getSetting(AppSetting::class)
    }

    override fun openSetting(context: Context?) {
        context?.let { SettingActivity.start(it) }
    }

    private fun showThemeDialog(fragmentManager: FragmentManager, theme: Int) {
        showThemeSwitchDialog(fragmentManager) {
            // The theme is saved and applied only when the switch dialog returns true. Otherwise
            // the stored mode stays as it was.
            if (it) {
                SettingPreferences.setAppTheme(theme)
                applyNightMode()
            }
        }
    }
}
