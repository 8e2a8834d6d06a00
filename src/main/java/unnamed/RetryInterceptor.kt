package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends a GET or HEAD request again when it fails with an I/O error, up to [maxRetries] more
 * times; the last error is thrown when every try failed. Other methods are never repeated, since
 * they may change state on the server, and a canceled call is not retried.
 */
class RetryInterceptor(private val maxRetries: Int = 2) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val retryable = request.method == "GET" || request.method == "HEAD"
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                if (!retryable || attempt >= maxRetries || chain.call().isCanceled()) throw e
                attempt++
                Logger2.debug("NetworkManager") { "retry $attempt/$maxRetries ${request.url.encodedPath}: $e" }
            }
        }
    }
}
