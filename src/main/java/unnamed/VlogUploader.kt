package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.ArrayDeque

/**
 * Keeps the app's recent log lines (from [Logger2], once [install] ran; it installs itself on
 * first use) and uploads the ones of a time window with the user's feedback.
 */
object VlogUploader : LogSink {

    private const val TAG = "VlogUploader"
    private const val MAX_LINES = 5000
    private const val UPLOAD_PATH = "/user/feedback/upload_log"

    private class Line(val time: Long, val level: String, val tag: String, val msg: String)

    private val lines = ArrayDeque<Line>()
    private val scope = CoroutineScope(SupervisorJob() + backgroundDispatcher())
    @Volatile
    private var installed = false

    /** Starts collecting log lines; later calls do nothing. */
    @Synchronized
    fun install() {
        if (installed) return
        installed = true
        Logger2.addSink(this)
    }

    /**
     * Uploads, in the background, the collected lines logged between [startTime] and [endTime]
     * (milliseconds, both included). A failed upload is logged and not retried.
     */
    fun upload(startTime: Long, endTime: Long) {
        install()
        val selected = synchronized(lines) { lines.filter { it.time in startTime..endTime } }
        scope.launch {
            val body = JsonObject().apply {
                addProperty("start_time", startTime)
                addProperty("end_time", endTime)
                add("logs", JsonArray().apply {
                    selected.forEach { add("${it.time} ${it.level}/${it.tag}: ${it.msg}") }
                })
            }
            try {
                val resp = NetworkManager.api.postJson(UPLOAD_PATH, emptyMap(), body, emptyMap()).execute()
                NetworkManager.responseHandler.recordResponse(resp)
            } catch (e: Exception) {
                Logger2.warn(TAG) { "log upload failed: $e" }
            }
        }
    }

    private fun add(level: String, tag: String, msg: String) {
        // The uploader's own warnings are not kept, so a failing upload does not feed itself.
        if (tag == TAG) return
        synchronized(lines) {
            if (lines.size >= MAX_LINES) lines.removeFirst()
            lines.addLast(Line(System.currentTimeMillis(), level, tag, msg))
        }
    }

    override fun verbose(config: ReportConfig, tag: String, msg: String) = add("V", tag, msg)
    override fun debug(config: ReportConfig, tag: String, msg: String) = add("D", tag, msg)
    override fun info(config: ReportConfig, tag: String, msg: String) = add("I", tag, msg)
    override fun warning(config: ReportConfig, tag: String, msg: String) = add("W", tag, msg)
}
