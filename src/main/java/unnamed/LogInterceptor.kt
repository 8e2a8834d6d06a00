package unnamed

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Logs every request of [ApiClient]'s chain: the method and URL when it starts, then the status
 * code and the time taken, or the failure. The sign-in token in the URL is masked.
 */
class LogInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = masked(request.url)
        Logger2.debug(TAG) { "--> ${request.method} $url" }
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            Logger2.warn(TAG) { "<-- FAILED ${request.method} $url: $e" }
            throw e
        }
        val tookMs = (System.nanoTime() - startNs) / 1_000_000
        Logger2.debug(TAG) { "<-- ${response.code} ${request.method} $url (${tookMs} ms)" }
        return response
    }

    /**
     * [url] as text with the value of [NetworkConfig.PARAM_AUTH_TOKEN] replaced by "***".
     */
    private fun masked(url: HttpUrl): String {
        if (url.queryParameter(NetworkConfig.PARAM_AUTH_TOKEN) == null) return url.toString()
        return url.newBuilder()
            .setQueryParameter(NetworkConfig.PARAM_AUTH_TOKEN, "***")
            .build()
            .toString()
    }

    private companion object {
        const val TAG = "NetworkManager"
    }
}
