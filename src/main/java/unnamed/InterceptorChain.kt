package unnamed

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds the services of [ApiClient]: one OkHttp client that runs [interceptors] in their order
 * as application interceptors, and Retrofit over it with the String and JSON converters.
 *
 * The list is copied when the chain is built, so interceptors added later are not seen.
 */
class InterceptorChain(interceptors: List<Interceptor>) {

    private val interceptors: List<Interceptor> = interceptors.toList()

    /**
     * The client every service of this chain shares; built on first use.
     */
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            interceptors.forEach { addInterceptor(it) }
        }.build()
    }

    /**
     * A Retrofit implementation of [service] whose relative paths resolve against [baseUrl].
     * String results are the raw body ([StringConverterFactory]); JSON bodies and other result
     * types go through Gson ([DefaultConverterFactory]).
     *
     * @throws IllegalStateException when [baseUrl] is empty, i.e. no base URL is set (see
     * [NetworkConfig]).
     * @throws IllegalArgumentException when [baseUrl] is not an http(s) URL ending in "/".
     */
    fun <T> create(baseUrl: String, service: Class<T>): T {
        check(baseUrl.isNotEmpty()) {
            "No base URL: set system property ${NetworkConfig.BASE_URL_PROPERTY} or pass one to NetworkConfig"
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(DefaultConverterFactory.create())
            .build()
            .create(service)
    }
}
