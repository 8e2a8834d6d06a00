package unnamed

import android.util.Log

/**
 * Level-named logger (d/i/w/e) used by settings and home code. Every call goes through [Logger2],
 * so it reaches logcat and the sinks added there.
 */
object AppLog {

    /** Debug-level line; [config] is handed to the sinks (e.g. to upload the line). */
    fun d(tag: String, config: ReportConfig = Logger2.DEFAULT_CONFIG, msg: () -> String) {
        Logger2.write(Log.DEBUG, tag, config, msg)
    }

    /** Info-level line. */
    fun i(tag: String, msg: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Warning-level line. */
    fun w(tag: String, msg: () -> String) {
        Logger2.write(Log.WARN, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Error-level line. */
    fun e(tag: String, msg: () -> String) {
        Logger2.write(Log.ERROR, tag, Logger2.DEFAULT_CONFIG, msg)
    }
}
