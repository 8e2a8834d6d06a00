/*
 * Answers every UserService call from fixed values and stores nothing. The four setting getters
 * build a new Noop object on each call, so two results are never the same instance. The mode
 * checks report false, and the open, close and check calls do nothing.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.setting.api.app.AppSetting
import com.garsaren.glow.business.setting.api.app.AppSettingNoop
import com.garsaren.glow.business.setting.api.conversation.ConversationSetting
import com.garsaren.glow.business.setting.api.conversation.ConversationSettingNoop
import com.garsaren.glow.business.setting.api.home.HomeSetting
import com.garsaren.glow.business.setting.api.home.HomeSettingNoop
import com.garsaren.glow.business.setting.api.npc.NpcSetting
import com.garsaren.glow.business.setting.api.npc.NpcSettingNoop

/**
 * The fallback settings service when the settings module is absent: the settings' own defaults,
 * teenager mode off, day theme, and no screens.
 */
@DefaultImpl(UserService::class)
class SecondarySettingNavigator : UserService {
    override fun checkPrivacy(fragmentManager: FragmentManager) {}

    /**
     * mode is ignored, so isSystemDarkMode still reports false afterwards.
     */
    override fun setNightMode(fragmentManager: FragmentManager, mode: Int) {}

    override fun closeTeenagerMode(context: Context?) {}

    override fun getNpcSetting(): NpcSetting = NpcSettingNoop()

    override fun getHomeSetting(): HomeSetting = HomeSettingNoop()

    /**
     * This and isTeenagerModeOn stay false whatever openTeenagerOpen or closeTeenagerMode were
     * called with.
     */
    override fun isAdultProtected(): Boolean = false

    override fun openTeenagerOpen(context: Context?) {}

    override fun isTeenagerModeOn(): Boolean = false

    /**
     * False whatever the device's own theme setting is.
     */
    override fun isSystemDarkMode(): Boolean = false

    override fun getConversationSetting(): ConversationSetting = ConversationSettingNoop()

    override fun getAppSetting(): AppSetting = AppSettingNoop()

    override fun openSetting(context: Context?) {}
}
