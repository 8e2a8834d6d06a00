package unnamed

import android.os.SystemClock

/**
 * Logs how long a message's feedback bubble stays on screen: [start] when it is shown, [end] when
 * it goes away. One bubble at a time; main thread only.
 */
object BubbleLogger {

    private const val TAG = "BubbleLogger"

    private var key: String? = null
    private var startedAt = 0L

    /**
     * Starts timing the bubble of the message [uniqueKey]. A bubble still being timed is ended
     * first.
     */
    fun start(uniqueKey: String) {
        if (key != null) end()
        key = uniqueKey
        startedAt = SystemClock.elapsedRealtime()
        Logger.log(TAG) { "bubble shown key:$uniqueKey" }
    }

    /**
     * Logs the shown time of the bubble being timed and stops timing. Does nothing when no bubble
     * is being timed, so a second end for the same start is harmless.
     */
    fun end() {
        val current = key ?: return
        key = null
        val shownMs = SystemClock.elapsedRealtime() - startedAt
        Logger.log(TAG) { "bubble dismissed key:$current shown:${shownMs}ms" }
    }
}
