package unnamed

import android.util.Log

/**
 * Logger for tracking, preload and lifecycle traces (its callers pass a tag and a message, not
 * analytics events). Every call goes through [Logger2], so it reaches logcat and the sinks added
 * there.
 */
object AnalyticsTracker {

    /** Plain record of what happened, written at info level. */
    fun log(tag: String, msg: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Error-level line. */
    fun e(tag: String, msg: () -> String) {
        Logger2.write(Log.ERROR, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Debug-level line; [config] is handed to the sinks (e.g. to upload the line). */
    fun debug(tag: String, config: ReportConfig = Logger2.DEFAULT_CONFIG, msg: () -> String) {
        Logger2.write(Log.DEBUG, tag, config, msg)
    }

    /** Error-level line; [config] is handed to the sinks (e.g. to upload the line). */
    fun error(tag: String, config: ReportConfig = Logger2.DEFAULT_CONFIG, msg: () -> String) {
        Logger2.write(Log.ERROR, tag, config, msg)
    }

    /** Records that a tracked thing happened (e.g. a highlight shown), at info level. */
    fun track(tag: String, block: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, block)
    }
}
