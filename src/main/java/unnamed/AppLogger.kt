package unnamed

import android.util.Log

/**
 * Logger used by the ad and UGC screens. Every call goes through [Logger2], so it reaches logcat
 * and the sinks added there.
 */
object AppLogger {

    /** Plain record of what happened, written at info level. */
    fun log(tag: String, msg: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Error-level line. */
    fun e(tag: String, msg: () -> String) {
        Logger2.write(Log.ERROR, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Debug-level line, for development traces. */
    fun logger2(tag: String, msg: () -> String) {
        Logger2.write(Log.DEBUG, tag, Logger2.DEFAULT_CONFIG, msg)
    }
}
