/*
 * Implements UserService by opening the settings and teenager-mode screens, answering
 * teenager-mode and dark-mode queries, and returning typed setting objects from UltronManager.
 * Persistent values are read from and written to SettingRepository. Night-mode changes go through
 * NightModeHelper, which applies them at once, or only after a confirmation dialog when the
 * current theme follows the system.
 */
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

    /**
     * The guide dialog appears only when teen mode has expired. The time it was shown is then
     * stored in milliseconds.
     */
    override fun checkPrivacy(fragmentManager: FragmentManager) {
        if (TeenagerScheduler.isTeenModeExpired()) {
            TeenagerGuideDialogFragment.show(fragmentManager)
            SettingRepository.teenagerDialogLastShowTime2 = System.currentTimeMillis()
        }
    }

    override fun setNightMode(fragmentManager: FragmentManager, mode: Int) {
        // Only modes 0 (follow the system), 1 (MODE_NIGHT_NO) and 2 (MODE_NIGHT_YES) are accepted;
        // any other value is ignored without feedback.
        if (mode != 0 && mode != 1 && mode != 2) {
            return
        }
        // Choosing the current mode again does nothing: no dialog is shown and nothing is
        // reapplied.
        if (SettingRepository.appTheme2 == mode) return
        // Theme 0 follows the system; leaving it asks for confirmation first (one dialog). A theme
        // chosen before (AppCompatDelegate.MODE_NIGHT_NO / MODE_NIGHT_YES) is switched at once.
        if (SettingRepository.appTheme2 == 0) {
            showThemeDialog(fragmentManager, mode)
        } else {
            // The new theme is stored before applyNightMode runs.
            SettingRepository.appTheme2 = mode
            NightModeHelper.applyNightMode()
        }
    }

    /**
     * Unlike openTeenagerOpen and openSetting, this passes a null context straight through.
     */
    override fun closeTeenagerMode(context: Context?) {
        TeenagerCloseActivity.start(context)
    }

    /**
     * Each setting getter asks UltronManager for the instance of the requested class.
     */
    override fun getNpcSetting(): NpcSetting {
        return UltronManager.getSetting(NpcSetting::class)
    }

    override fun getHomeSetting(): HomeSetting {
        return UltronManager.getSetting(HomeSetting::class)
    }

    /**
     * Returns the same flag as isTeenagerModeOn.
     */
    override fun isAdultProtected(): Boolean {
        return SettingRepository.teenagerOpen2
    }

    override fun openTeenagerOpen(context: Context?) {
        if (context != null) {
            TeenagerOpenActivity.start(context)
        }
    }

    override fun isTeenagerModeOn(): Boolean {
        return SettingRepository.teenagerOpen2
    }

    override fun isSystemDarkMode(): Boolean {
        return NightModeHelper.isAppNightMode()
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

    /**
     * Only a true answer stores and applies the theme. For example, from theme 0 with mode 2,
     * confirming sets appTheme2 to 2, while declining leaves it at 0.
     */
    private fun showThemeDialog(fragmentManager: FragmentManager, theme: Int) {
        NightModeHelper.showNightModeConfirm(fragmentManager) {
            if (it) {
                SettingRepository.appTheme2 = theme
                NightModeHelper.applyNightMode()
            }
        }
    }
}
