/*
 * Holds Ultron settings and decides when to refresh them. loadSettings asks settingsLoader for new
 * data at most once per interval unless forced, and it skips while a request is running. Returned
 * data goes to SettingsLoadedHandler, which stamps the load time, updates the cache read by
 * getSetting, and then notifies each registered Callback. config is set by init and is used here
 * only for logging.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import androidx.annotation.MainThread
import com.garsaren.glow.ultron.core.setting.IUltronSetting
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.reflect.KClass
import org.json.JSONObject

object UltronManager {

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms, compared against SystemClock.elapsedRealtime().
     */
    private const val refreshInterval = 6 * 60 * 60 * 1000 // 6 hours

    const val TAG = "Ultron"

    var config: UltronConfig? = null

    /**
     * Starts at 0, so before the first load a non-forced call passes only once the time since boot
     * reaches the interval.
     */
    private var lastLoadTime = 0L
    private val settingsRepository = UltronSettingsCache()
    private val listeners = ConcurrentLinkedQueue<Callback>()
    val settingsLoader: UltronSettingRepository = UltronSettingRepository()

    fun <T : IUltronSetting> getSetting(settingClz: KClass<out IUltronSetting>): T =
        settingsRepository.getSetting(settingClz)

    fun addListener(listener: Callback) {
        if (listeners.contains(listener)) return

        listeners.add(listener)
    }

    fun init(config: UltronConfig) {
        config.log(Log.DEBUG, TAG, "init Ultron")
        this.config = config
    }

    fun removeListener(listener: Callback) {
        listeners.remove(listener)
    }

    @MainThread
    fun loadSettings(forced: Boolean = false) {
        // forced skips the interval check but not the in-flight check.
        if (forced || SystemClock.elapsedRealtime() - lastLoadTime >= refreshInterval) {
            if (!settingsLoader.requesting) {
                settingsLoader.requestSetting(SettingsLoadedHandler)
                return
            }
        }
        // Reached when the interval has not passed yet or a request is already running
        config?.log(
            Log.DEBUG,
            TAG,
            "load settings skip. current time:${SystemClock.elapsedRealtime() - lastLoadTime}"
        )
    }

    /**
     * Told about every settings load that returned data, after the setting caches took it in.
     */
    interface Callback {
        fun onResult(data: JSONObject)
    }

    object SettingsLoadedHandler : (JSONObject) -> Unit {
        override fun invoke(data: JSONObject) {
            // lastLoadTime advances only when data reaches this handler.
            lastLoadTime = SystemClock.elapsedRealtime()
            settingsRepository.updateAll(data)

            listeners.forEach {
                it.onResult(data)
            }
        }
    }
}
