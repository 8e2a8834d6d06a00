/*
 * Watches for main-thread stalls: start() schedules a dump of the main thread's stack 50 ms ahead
 * on a background looper, and stop() cancels that dump. Only a gap longer than 50 ms between
 * start() and stop() produces a log.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

class LogMonitor {

    /**
     * The thread is created and started on first access, so the first call to start() or stop()
     * spins it up.
     */
    val handler: Handler by lazy {
        val thread = HandlerThread("LogMonitor-HandlerThread")
        thread.start()
        Handler(thread.looper)
    }

    // Logs the main thread's current stack trace
    val dumpRunnable: Runnable by lazy {
        Runnable {
            val builder = StringBuilder()
            // This runs on the handler thread, so it captures where the main thread is at that
            // moment.
            Looper.getMainLooper().thread.stackTrace.forEach {
                builder.append(it.toString()).append("\n")
            }
            Log.e(TAG, builder.toString())
        }
    }

    fun stop() {
        handler.removeCallbacks(dumpRunnable)
    }

    /**
     * For example, if stop() comes 30 ms after start(), nothing is logged; if it comes 80 ms
     * later, the stack has already been logged.
     */
    fun start() {
        handler.postDelayed(dumpRunnable, 50)
    }

    companion object {
        const val TAG = "LogMonitor"
    }
}
