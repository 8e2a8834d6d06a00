/*
 * Lazily creates one generated instance per setting class; getSetting instantiates under a
 * per-class lock and applies loaded remote settings, while updateAll pushes new settings to every
 * cached instance.
 */
package unnamed

import android.util.Log
import com.garsaren.glow.ultron.core.setting.IUltronSetting
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import org.json.JSONObject

internal class UltronSettingsCache {

    private val settingsMap = ConcurrentHashMap<KClass<out IUltronSetting>, IUltronSetting>()

    private val lockObjects = ConcurrentHashMap<KClass<out IUltronSetting>, Any>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : IUltronSetting> createInstance(settingClz: KClass<out IUltronSetting>): T {
        UltronManager.config?.log(Log.DEBUG, "Ultron", "create instance:${settingClz.qualifiedName}Ultron")
        // Loads the setting's qualified name plus Ultron, e.g. a.FooSetting gives
        // a.FooSettingUltron, through the setting's class loader; it needs a no-argument
        // constructor.
        return Class.forName("${settingClz.qualifiedName}Ultron", true, settingClz.java.classLoader).newInstance() as T
    }

    private fun getLock(settingClz: KClass<out IUltronSetting>): Any {
        synchronized(lockObjects) {
            var lock = lockObjects[settingClz]
            if (lock == null) {
                lock = Any()
                // Returning the stored value gives every caller the same lock per class.
                val old = lockObjects.putIfAbsent(settingClz, lock)
                return old ?: lock
            } else {
                return lock
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : IUltronSetting> getSetting(settingClz: KClass<out IUltronSetting>): T {
        synchronized(getLock(settingClz)) {
            var setting = settingsMap[settingClz]
            if (setting == null) {
                setting = createInstance<T>(settingClz)
                settingsMap[settingClz] = setting
                val settings = UltronManager.settingsLoader.remoteSettings
                if (settings != null) {
                    setting.update(settings)
                }
            }
            return setting as T
        }
    }

    /**
     * Runs without per-class locks and reaches only instances already created; later ones take
     * remoteSettings at creation.
     */
    fun updateAll(settings: JSONObject) {
        settingsMap.entries.forEach {
            it.value.update(settings)
        }
    }
}
