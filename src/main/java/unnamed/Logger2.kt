package unnamed

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's logger. Every call writes one line to logcat (android.util.Log) under the given tag and
 * hands the same line to every sink added with [addSink], together with the call's [ReportConfig].
 *
 * Messages are lambdas, evaluated once per call. A message lambda that throws, or a sink that
 * throws, never reaches the caller: logging must not break the code that logs.
 */
object Logger2 {

    /**
     * Used when a call passes no config: no stack trace, and sinks are told not to upload.
     */
    internal val DEFAULT_CONFIG = ReportConfig()

    private val sinks = CopyOnWriteArrayList<LogSink>()

    /**
     * Adds a sink that receives every later line. Adding the same sink twice has no effect.
     */
    fun addSink(sink: LogSink) {
        sinks.addIfAbsent(sink)
    }

    /** Debug-level line. */
    fun d(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.DEBUG, tag, config, msg)
    }

    /** Error-level line. */
    fun e(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.ERROR, tag, config, msg)
    }

    /** Plain record of what happened, written at info level. */
    fun log(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.INFO, tag, config, msg)
    }

    /** Same as [d]. */
    fun debug(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.DEBUG, tag, config, msg)
    }

    /** Info-level line. */
    fun info(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.INFO, tag, config, msg)
    }

    /** Warning-level line. */
    fun warn(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.WARN, tag, config, msg)
    }

    /** Same as [e]. */
    fun error(tag: String, config: ReportConfig = DEFAULT_CONFIG, msg: () -> String) {
        write(Log.ERROR, tag, config, msg)
    }

    /**
     * Shared by all the app's loggers. With [ReportConfig.stackTraceEnable] the caller's stack is
     * appended to the message. Sinks have no error level, so ERROR (and ASSERT) reach
     * [LogSink.warning].
     */
    internal fun write(priority: Int, tag: String, config: ReportConfig, msg: () -> String) {
        var text = try {
            msg()
        } catch (t: Throwable) {
            "<log message failed: $t>"
        }
        if (config.stackTraceEnable) {
            text = text + "\n" + Log.getStackTraceString(Throwable("stack trace"))
        }
        Log.println(priority, tag, text)
        for (sink in sinks) {
            try {
                when {
                    priority <= Log.VERBOSE -> sink.verbose(config, tag, text)
                    priority == Log.DEBUG -> sink.debug(config, tag, text)
                    priority == Log.INFO -> sink.info(config, tag, text)
                    else -> sink.warning(config, tag, text)
                }
            } catch (t: Throwable) {
                Log.w("Logger2", "sink $sink failed", t)
            }
        }
    }
}
