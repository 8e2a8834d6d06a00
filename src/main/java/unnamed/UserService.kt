package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.setting.api.app.AppSetting
import com.garsaren.glow.business.setting.api.conversation.ConversationSetting
import com.garsaren.glow.business.setting.api.home.HomeSetting
import com.garsaren.glow.business.setting.api.npc.NpcSetting

/**
 * The settings service: remote settings by area, teenager mode, night mode and the settings
 * screens. Looked up through [ServiceLocator]; [SettingNavigator] is the implementation.
 */
interface UserService {

    /** Shows the teenager-mode reminder in [fragmentManager] when it is due. */
    fun checkPrivacy(fragmentManager: FragmentManager)

    /**
     * Switches the app theme to [mode] (0 = follow the system, 1 = light, 2 = dark), asking the user first
     * through dialogs shown in [fragmentManager]. Other values and the current mode do nothing.
     */
    fun setNightMode(fragmentManager: FragmentManager, mode: Int)

    /** Opens the screen that turns teenager mode off; a null [context] opens nothing. */
    fun closeTeenagerMode(context: Context?)

    /** NPC-related remote settings. */
    fun getNpcSetting(): NpcSetting

    /** Home-page remote settings (tabs, black-and-white mode). */
    fun getHomeSetting(): HomeSetting

    /** Whether adult content is held back (teenager protection is on). */
    fun isAdultProtected(): Boolean

    /** Opens the screen that turns teenager mode on; a null [context] opens nothing. */
    fun openTeenagerOpen(context: Context?)

    /** Whether teenager mode is on. */
    fun isTeenagerModeOn(): Boolean

    /** Whether the app shows its dark (night) theme. */
    fun isSystemDarkMode(): Boolean

    /** Chat remote settings (NPC loading texts, reactions, memory limits). */
    fun getConversationSetting(): ConversationSetting

    /** App-wide remote settings (policy and report links, guides, share config, switches). */
    fun getAppSetting(): AppSetting

    /** Opens the settings screen; a null [context] opens nothing. */
    fun openSetting(context: Context?)

    /** Whether this is a debug build ([AppConfig.DEBUG]) unless an implementation says otherwise. */
    fun isDebug(): Boolean = AppConfig.DEBUG
}
