/*
 * Provides one process-wide HTTP client built from a NetworkConfig. init stores the config and
 * assembles the interceptor list once, and lazy properties build the base URL, Gson and ApiService
 * from it on first use. Each request method runs a Retrofit call synchronously on the calling
 * thread and hands the Response to responseHandler to be recorded. It then returns either the raw
 * Response or the body converted to T. Any exception is printed and turned into a null result, so
 * init must run before any request or lazy property, as they all read config.
 */
package unnamed

import android.util.Log
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

object ApiClient {

    const val TAG = "NetworkManager"

    private var initialized = false
    private lateinit var config: NetworkConfig

    private val interceptors = mutableListOf<Interceptor>()

    /**
     * Created on first access rather than when the object is created, at which point interceptors
     * is still empty.
     */
    private val interceptorChain by lazy { InterceptorChain(interceptors) }

    /**
     * Resolved once on first access: a non-empty URL from NetworkController wins, else the online or
     * test URL from config. Later changes are not picked up, and reading this before init throws
     * because config is unset.
     */
    val baseUrl: String by lazy {
        NetworkController.httpsUrls.firstOrNull()?.takeIf { it.isNotEmpty() }
            ?: if (config.isOnlineEnv()) config.onlineBaseUrl() else config.testBaseUrl()
    }

    /**
     * Read from config once; because init never replaces config, this stays fixed for the process.
     */
    val gson: Gson by lazy { config.gson }

    val api: ApiService by lazy {
        interceptorChain.create(baseUrl, ApiService::class.java)
    }

    val responseHandler by lazy {
        RequestRecorder(config)
    }

    fun clearState() {
        NetworkController.clearCache()
    }

    fun applyConfig() {
        NetworkController.updateConfig(config)
    }

    fun getHandlerList(): List<RecordItem> {
        // values.map returns a new list, a snapshot of the recorder's entries at call time.
        return responseHandler.records.values.map { it }
    }

    @WorkerThread
    fun requestResponse(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        headers: Map<String, String>? = emptyMap()
    ): Response<String>? {
        try {
            // Every query value goes through toString, so 5 becomes "5" and true becomes "true"; a
            // null params map is passed on as null.
            val response = api.fetchHeaders(url, params?.mapValues { it.value.toString() }, headers)
                .execute()
            // Recording happens only after execute returns, so a call that throws, for example on
            // a network failure, is never recorded and yields null.
            responseHandler.recordResponse(response)
            return response
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @WorkerThread
    inline fun <reified T : Any> requestSync(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        headers: Map<String, String>? = emptyMap()
    ): T? {
        return try {
            val response =
                api.fetchHeaders(url, params?.mapValues { it.value.toString() }, headers).execute()
            val text = response.body()
            responseHandler.recordResponse(response)
            // For T = String the body text is returned as is. Any other T is parsed from JSON
            // through a TypeToken built from the reified type, which keeps generic arguments such
            // as List<Item>. A null body gives null.
            if (T::class == String::class) {
                text as? T
            } else {
                gson.fromJson(text, object : TypeToken<T>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    inline fun <reified T : Any> requestWithHeaders(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        headers: Map<String, String>? = emptyMap(),
        cookies: Map<String, String>? = emptyMap()
    ): T? {
        return try {
            // Unlike the other helpers, this one also forwards a cookies map, passed to
            // sendRequest.
            val response =
                api.sendRequest(url, params?.mapValues { it.value.toString() }, headers, cookies).execute()
            val text = response.body()
            responseHandler.recordResponse(response)
            if (T::class == String::class) {
                text as? T
            } else {
                gson.fromJson(text, object : TypeToken<T>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    inline fun <reified T : Any> requestJson(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        body: JsonObject = JsonObject(),
        headers: Map<String, String>? = emptyMap()
    ): T? {
        return try {
            val response =
                api.postJson(url, params?.mapValues { it.value.toString() }, body, headers).execute()
            val text = response.body()
            responseHandler.recordResponse(response)
            if (T::class == String::class) {
                text as? T
            } else {
                gson.fromJson(text, object : TypeToken<T>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    fun requestJsonResponse(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        body: JsonObject = JsonObject(),
        headers: Map<String, String>? = emptyMap()
    ): Response<String>? {
        return try {
            val response =
                api.postJson(url, params?.mapValues { it.value.toString() }, body, headers).execute()
            responseHandler.recordResponse(response)
            response
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    inline fun <reified T : Any> requestMultipart(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        partMap: Map<String, RequestBody> = emptyMap(),
        vararg files: MultipartBody.Part
    ): T? {
        return try {
            val response =
                api.uploadFiles(url, params?.mapValues { it.value.toString() }, partMap, *files).execute()
            val text = response.body()
            responseHandler.recordResponse(response)
            if (T::class == String::class) {
                text as? T
            } else {
                gson.fromJson(text, object : TypeToken<T>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @WorkerThread
    fun requestMultipartResponse(
        url: String?,
        params: Map<String, Any>? = emptyMap(),
        partMap: Map<String, RequestBody> = emptyMap(),
        vararg files: MultipartBody.Part
    ): Response<String>? {
        return try {
            val response =
                api.uploadFiles(url, params?.mapValues { it.value.toString() }, partMap, *files).execute()
            responseHandler.recordResponse(response)
            response
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun init(config: NetworkConfig) {
        // Later calls return here, so a second config, even a different one, is ignored.
        if (initialized) return
        this@ApiClient.config = config
        config.log(Log.DEBUG, TAG, "Init network onlineEnv:${config.isOnlineEnv()}")
        // Interceptors are added in a fixed order: the config's own interceptors first, then
        // common params, logging, cache and retry.
        interceptors.addAll(config.interceptors())
        interceptors.add(CommonParamsInterceptor(config))
        interceptors.add(LogInterceptor())
        interceptors.add(CacheInterceptor(config))
        interceptors.add(RetryInterceptor())
        NetworkController.initialize(config)
        initialized = true
    }
}
