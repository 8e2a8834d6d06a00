// Stand-in for the voice cache library the app calls as ProxyCacheServer (a local caching proxy for
// audio files; not served by any registry): a small loopback proxy that fetches a file once, keeps it
// in the cache folder and serves it from there. Only the members the app calls.
package unnamed

import android.net.Uri
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * A caching proxy for media files (voice messages) on the loopback interface. A file that is
 * completely stored under [cacheDir] is served from there ([getProxyUrl] gives its file URI);
 * otherwise [getProxyUrl] gives a proxy URL, and reading it streams the file from its origin while
 * storing it, so the next request is served from the cache. The server starts on first use.
 */
class ProxyCacheServer(private val cacheDir: File) {

    private val pool = Executors.newCachedThreadPool()

    @Volatile
    private var serverSocket: ServerSocket? = null

    /** True when [url] is completely stored in the cache. */
    fun isCached(url: String): Boolean = cacheFile(url).isFile

    /**
     * The URL to read [url] through: the cached file's URI when it is stored, else the proxy's
     * loopback URL that stores it while it is read. Falls back to [url] itself when the proxy
     * cannot listen.
     */
    fun getProxyUrl(url: String): String {
        val cached = cacheFile(url)
        if (cached.isFile) return Uri.fromFile(cached).toString()
        val port = ensureStarted() ?: return url
        return "http://127.0.0.1:$port/" + URLEncoder.encode(url, "UTF-8")
    }

    /** The cache file of [url]: named by the MD5 of the URL, so any URL maps to one safe name. */
    private fun cacheFile(url: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return File(cacheDir, digest.joinToString("") { "%02x".format(it) })
    }

    @Synchronized
    private fun ensureStarted(): Int? {
        serverSocket?.let { return it.localPort }
        return try {
            val socket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
            serverSocket = socket
            pool.execute { acceptLoop(socket) }
            socket.localPort
        } catch (e: IOException) {
            Logger2.e(TAG) { "proxy start failed: ${e.message}" }
            null
        }
    }

    private fun acceptLoop(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (e: IOException) {
                break
            }
            pool.execute { serve(client) }
        }
    }

    /**
     * Answers one request "GET /<encoded url>": from the cache when stored, else from the origin,
     * copying the body to the client and to a temporary file that becomes the cache file once the
     * whole body arrived.
     */
    private fun serve(client: Socket) {
        client.use { socket ->
            try {
                val requestLine = socket.getInputStream().bufferedReader().readLine() ?: return
                val path = requestLine.split(' ').getOrNull(1) ?: return
                val url = URLDecoder.decode(path.removePrefix("/"), "UTF-8")
                val out = socket.getOutputStream()
                val cached = cacheFile(url)
                if (cached.isFile) {
                    writeHeader(out, cached.length())
                    cached.inputStream().use { it.copyTo(out) }
                    return
                }
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                if (connection.responseCode !in 200..299) {
                    out.write("HTTP/1.1 ${connection.responseCode} Error\r\nContent-Length: 0\r\n\r\n".toByteArray())
                    return
                }
                val length = connection.contentLengthLong
                writeHeader(out, length)
                cacheDir.mkdirs()
                val temp = File(cacheDir, cached.name + ".part")
                var complete = false
                BufferedInputStream(connection.inputStream).use { input ->
                    FileOutputStream(temp).use { file ->
                        val buffer = ByteArray(8 * 1024)
                        var total = 0L
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            file.write(buffer, 0, read)
                            out.write(buffer, 0, read)
                            total += read
                        }
                        complete = length < 0 || total == length
                    }
                }
                out.flush()
                if (complete) temp.renameTo(cached) else temp.delete()
            } catch (e: IOException) {
                Logger2.e(TAG) { "proxy request failed: ${e.message}" }
            }
        }
    }

    private fun writeHeader(out: OutputStream, length: Long) {
        val header = StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n")
        if (length >= 0) header.append("Content-Length: ").append(length).append("\r\n")
        header.append("Connection: close\r\n\r\n")
        out.write(header.toString().toByteArray())
    }

    private companion object {
        const val TAG = "ProxyCacheServer"
        const val TIMEOUT_MS = 10_000
    }
}
