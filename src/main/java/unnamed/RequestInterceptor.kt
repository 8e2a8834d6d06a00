package unnamed

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Applies the server's per-path timeout rules ([NetworkController.findEndpoint]) to each request:
 * a rule's own connect, read and write timeouts win, and a timeout of 0 falls back to the rule's
 * general [Rules.timeoutMs]. Requests without a rule, or whose rule is not enabled, keep the
 * client's timeouts.
 */
class RequestInterceptor(private val config: NetworkConfig) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val rule = NetworkController.findEndpoint(request.url.toString())
        if (rule == null || !rule.enable) {
            return chain.proceed(request)
        }
        var ruledChain = chain
        timeout(rule.connectTimeoutMs, rule.timeoutMs)?.let {
            ruledChain = ruledChain.withConnectTimeout(it, TimeUnit.MILLISECONDS)
        }
        timeout(rule.readTimeoutMs, rule.timeoutMs)?.let {
            ruledChain = ruledChain.withReadTimeout(it, TimeUnit.MILLISECONDS)
        }
        timeout(rule.writeTimeoutMs, rule.timeoutMs)?.let {
            ruledChain = ruledChain.withWriteTimeout(it, TimeUnit.MILLISECONDS)
        }
        config.log(Log.DEBUG, "NetworkManager", "rule ${rule.path} for ${request.url.encodedPath}")
        return ruledChain.proceed(request)
    }

    /**
     * [specific] when positive, else [general] when positive, else null; capped to Int range.
     */
    private fun timeout(specific: Long, general: Long): Int? {
        val ms = if (specific > 0) specific else general
        return if (ms > 0) ms.coerceAtMost(Int.MAX_VALUE.toLong()).toInt() else null
    }
}
