package unnamed

import android.util.Log
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * Lets the last good answer to a GET stand in when the same GET fails. While the server's
 * network config sets a time to live ([NetworkController.cacheTtl]), each successful GET
 * response (status 2xx, body up to [MAX_BODY_BYTES]) is kept in memory by its full URL; when the
 * same URL later fails with an I/O error, a kept answer younger than the time to live is returned
 * instead, with the message "OK (cached)". Without a time to live nothing is kept or served, and
 * other methods always pass straight through. At most [MAX_ENTRIES] URLs are kept, the least
 * recently used going first.
 */
class CacheInterceptor(private val config: NetworkConfig) : Interceptor {

    private class Entry(val time: Long, val code: Int, val contentType: MediaType?, val body: ByteArray)

    private val entries = object : LinkedHashMap<String, Entry>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Entry>?): Boolean =
            size > MAX_ENTRIES
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val ttl = NetworkController.cacheTtl
        if (request.method != "GET" || ttl == null) {
            return chain.proceed(request)
        }
        val key = request.url.toString()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            val entry = synchronized(entries) { entries[key] }
            if (entry == null || System.currentTimeMillis() - entry.time > ttl) throw e
            config.log(Log.DEBUG, "NetworkManager", "cache hit after $e: ${request.url.encodedPath}")
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(entry.code)
                .message("OK (cached)")
                .body(entry.body.toResponseBody(entry.contentType))
                .build()
        }
        val body = response.body
        if (!response.isSuccessful || body == null || body.contentLength() > MAX_BODY_BYTES) {
            return response
        }
        val bytes = body.bytes()
        if (bytes.size <= MAX_BODY_BYTES) {
            synchronized(entries) {
                entries[key] = Entry(System.currentTimeMillis(), response.code, body.contentType(), bytes)
            }
        }
        return response.newBuilder().body(bytes.toResponseBody(body.contentType())).build()
    }

    private companion object {
        const val MAX_ENTRIES = 100
        const val MAX_BODY_BYTES = 1L shl 20
    }
}
