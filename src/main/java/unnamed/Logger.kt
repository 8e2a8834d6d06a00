package unnamed

import android.util.Log

/**
 * Short-hand logger used by UI and routing code. Every call goes through [Logger2], so it reaches
 * logcat and the sinks added there.
 */
object Logger {

    /** Error-level line. */
    fun e(tag: String, msg: () -> String) {
        Logger2.write(Log.ERROR, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Debug-level line; [config] is handed to the sinks (e.g. to upload the line). */
    fun d(tag: String, config: ReportConfig = Logger2.DEFAULT_CONFIG, msg: () -> String) {
        Logger2.write(Log.DEBUG, tag, config, msg)
    }

    /** Same as [d] without a config. */
    fun logD(tag: String, msg: () -> String) {
        Logger2.write(Log.DEBUG, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Plain record of what happened, written at info level. */
    fun log(tag: String, msg: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /** Info-level line. */
    fun info(tag: String, msg: () -> String) {
        Logger2.write(Log.INFO, tag, Logger2.DEFAULT_CONFIG, msg)
    }

    /**
     * Error-level line with the throwable's message and stack trace; static for Java callers.
     */
    @JvmStatic
    fun error(tag: String, throwable: Throwable) {
        Logger2.write(Log.ERROR, tag, Logger2.DEFAULT_CONFIG) {
            "${throwable.message.orEmpty()}\n${Log.getStackTraceString(throwable)}"
        }
    }
}
