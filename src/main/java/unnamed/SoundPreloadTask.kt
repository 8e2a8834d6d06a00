/*
 * Warms a proxy cache for one sound URL by reading the proxied response to its end on an executor
 * thread and throwing the bytes away. start submits the task, run moves it through a volatile
 * state, and cancel changes that state so the read loop stops at its next check. onCacheEnd
 * receives true when the final state is Finish and false when it is Cancel or Failed.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.concurrent.ExecutorService

internal class SoundPreloadTask(
    private val url: String,
    private val proxyCacheServer: ProxyCacheServer,
    private val executor: ExecutorService,
    private val onCacheEnd: (Boolean) -> Unit
) : Runnable {

    companion object {
        const val TAG = "SoundPreloadTask"
    }

    enum class PreloadState {
        Pending, Running, Finish, Cancel, Failed;
    }

    @Volatile
    private var state: PreloadState = PreloadState.Pending

    override fun run() {
        preloadSound()
    }

    private fun preloadSound() {
        // Being cancelled before the executor runs the task reports false without opening a
        // connection.
        if (state == PreloadState.Cancel) {
            AnalyticsTracker.debug(TAG) { "$url canceled at task start" }
            onCacheEnd.invoke(false)
            return
        }
        state = PreloadState.Running
        var stream: InputStream? = null

        try {
            val urlObj = URL(proxyCacheServer.getProxyUrl(url))
            val urlConnection = urlObj.openConnection()
            // Sets only a 2000 ms connect timeout; reads keep the connection's default timeout.
            urlConnection.connectTimeout = 2000
            urlConnection.connect()
            stream = urlConnection.getInputStream()

            // Each chunk of up to 4096 bytes is overwritten unread. The loop ends at end of
            // stream, or when cancel changes the state away from Running.
            val buffer = ByteArray(4 * 1024)

            while (state == PreloadState.Running && stream.read(buffer) != -1);
        } catch (e: Exception) {
            state = PreloadState.Failed
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                state = PreloadState.Failed
            }
            // A state still Running here means the stream ended normally, so it becomes Finish.
            when (state) {
                PreloadState.Cancel -> AnalyticsTracker.debug(TAG) { "$url canceled" }
                PreloadState.Failed -> AnalyticsTracker.debug(TAG) { "$url failed" }
                else -> {
                    AnalyticsTracker.debug(TAG) { "$url finished" }
                    state = PreloadState.Finish
                }
            }
            onCacheEnd.invoke(state == PreloadState.Finish)
        }
    }

    fun cancel() {
        // Failed is never turned into Cancel, so a failure is still reported as one.
        if (state != PreloadState.Cancel && state != PreloadState.Failed) {
            state = PreloadState.Cancel
        }
    }

    fun start() {
        // A running task is not submitted a second time.
        if (state == PreloadState.Running) {
            return
        } else if (state == PreloadState.Finish) {
            onCacheEnd.invoke(true)
        }
        state = PreloadState.Pending
        executor.submit(this)
        AnalyticsTracker.debug(TAG) { "$url submit task" }
    }
}
