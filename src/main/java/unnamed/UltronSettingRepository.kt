package unnamed

import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds settings from two sources; a fetched remote copy takes priority over the copy stored in
 * MMKV.
 */
class UltronSettingRepository {

    companion object {
        private const val localDataKey = "LOCAL_DATA_KEY"
    }

    private val store = MMKV.mmkvWithID("UltronRepository")
    private var localSetting: JSONObject? = null
    private var remoteSetting: JSONObject? = null

    @Volatile
    var requesting: Boolean = false

    init {
        // A stored string that is not valid JSON is logged and skipped, leaving localSetting null.
        store.decodeString(localDataKey)?.apply {
            try {
                localSetting = JSONObject(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The settings the setting classes read: the fetched copy, or until a request succeeds the
     * stored local copy, or null if there is none.
     */
    val remoteSettings: JSONObject?
        get() = remoteSetting ?: localSetting

    fun requestSetting(onEnd: (setting: JSONObject) -> Unit) {
        val executor = UltronManager.config?.getExecutor()
        requesting = true
        val dispatcher = executor?.asCoroutineDispatcher()
        // Without a configured executor the request runs on the fallback dispatcher.
        CoroutineScope(dispatcher ?: Dispatchers.IO).launch {
            try {
                // A null config or fetch result returns early, so onEnd is not called and no log
                // is written.
                remoteSetting = JSONObject(UltronManager.config?.getSettingsJson() ?: return@launch)
                onEnd(remoteSetting!!)
                UltronManager.config?.log(3, "Ultron", "request setting end")
            } catch (e: Exception) {
                e.printStackTrace()
                UltronManager.config?.log(3, "Ultron", "request setting error :$e")
            } finally {
                // The flag is cleared on success, on error and on that early return alike.
                requesting = false
            }

        }
    }
}
