package unnamed

import java.util.concurrent.ExecutorService

/**
 * What the host app gives UltronManager.init: logging, the fetch of the remote settings and the
 * executor the fetch runs on.
 */
interface UltronConfig {
    /**
     * level is an android.util.Log priority (Log.DEBUG = 3 ... Log.ERROR = 6).
     */
    fun log(level: Int, tag: String, msg: String)

    /**
     * Fetches the settings object as JSON text. Called off the main thread; an empty or invalid
     * text makes the request fail without changing the held settings.
     */
    fun getSettingsJson(): String

    /**
     * Executor the settings request runs on.
     */
    fun getExecutor(): ExecutorService
}
