/*
 * Rebuilds each request passing through the OkHttp chain with every entry of the config's common
 * parameters added to its URL, then forwards it.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CommonParamsInterceptor(
    private val config: NetworkConfig
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request().newBuilder()
        val urlBuilder = chain.request().url.newBuilder()

        for ((key, value) in config.getCommonParams()) {
            // addQueryParameter appends, so a name already in the URL appears twice.
            urlBuilder.addQueryParameter(key, value)
        }

        val url = urlBuilder.build()
        val request = requestBuilder.url(url).build()
        return chain.proceed(request)
    }
}
