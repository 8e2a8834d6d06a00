/*
 * Keeps a remote network config of endpoints, path rules and a ttl in memory and in a
 * multi-process MMKV store. initialize starts a background fetch and then synchronously loads the
 * stored JSON, or a default single-endpoint config. A successful fetch replaces the in-memory
 * config and stores the raw body. findEndpoint memoizes path-to-rule matches in pathCache, which
 * updateCache empties whenever the config is replaced.
 */
package unnamed

import android.util.Log
import com.bytedance.apm.agent.instrumentation.OkHttp3Instrumentation
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

object NetworkController {
    private val configKey = "NETWORK_CONFIG_KEY"
    private val refreshTimeKey = "NETWORK_CONFIG_REFRESH_TIME_KEY"
    private val pathCache = ConcurrentHashMap<String, Rules>()
    private val store = MMKV.mmkvWithID("NetworkManager", MMKV.MULTI_PROCESS_MODE)
    private var cachedConfig: RemoteNetworkConfig? = null

    /**
     * Returns null when there is no config or the ttl is below 1000. For example, 500 gives null
     * and 1000 gives 1000.
     */
    val cacheTtl: Long?
        get() = cachedConfig?.ttl?.takeIf { it >= 1000 }

    val httpsUrls: List<String>
        get() = cachedConfig?.endpoints?.map { it.url }?.filter { it.startsWith("https://") }
            .orEmpty()

    //完整路径
    fun findEndpoint(path: String): Rules? {
        pathCache[path]?.let { return it }
        val rules = cachedConfig?.rules
        if (rules.isNullOrEmpty()) return null
        // The first rule whose path is a substring of the full path wins, so rule order matters.
        // With rules "/api" and then "/api/user", the path "/api/user/info" matches "/api". Misses
        // are not cached, so each miss scans the rules again.
        return rules.firstOrNull { path.contains(it.path) }?.also {
            pathCache[path] = it
        }
    }

    fun initialize(config: NetworkConfig) {
        updateConfig(config)
        loadLocalConfig(config)
    }

    private fun loadLocalConfig(provider: NetworkConfig) {
        try {
            val configStr = store.getString(configKey, "")
            // A missing or empty stored value falls back to the default config. Parse errors fall
            // back through the catch.
            val config = if (configStr.isNullOrEmpty()) {
                buildDefaultConfig(provider)
            } else {
                provider.gson.fromJson<RemoteNetworkConfig>(configStr, object : TypeToken<RemoteNetworkConfig>() {}.type)
            }
            updateCache(config)
        } catch (e: Exception) {
            updateCache(buildDefaultConfig(provider))
            provider.log(Log.DEBUG, "NetworkManager", "local config error $e")
        }
    }

    fun updateConfig(config: NetworkConfig) {
        config.log(Log.DEBUG, "NetworkManager", "update config")
        val lastTime = store.getLong(refreshTimeKey, 0L)
        // The timestamp is written before the fetch runs, so a failed fetch also blocks any new
        // attempt for 30 seconds.
        if (System.currentTimeMillis() - lastTime < 30 * 1000) {
            return
        }
        store.encode(refreshTimeKey, System.currentTimeMillis())
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val retrofit = Retrofit.Builder()
                    .baseUrl(if (config.isOnlineEnv()) config.onlineBaseUrl() else config.testBaseUrl())
                    .addConverterFactory(StringConverterFactory())
                    .addConverterFactory(DefaultConverterFactory.create())
                    .client(OkHttp3Instrumentation.build(OkHttp3Instrumentation.init().newBuilder().apply {
                        this.addInterceptor(CommonParamsInterceptor(config))
                        this.addInterceptor(RequestInterceptor(config))
                    }))
                    .build()

                val apiService = retrofit.create(ApiService::class.java)
                val response = apiService.fetchHeaders(
                    "/app/network_config",
                    emptyMap(),
                    emptyMap()
                ).execute()

                val remoteConfig = config.gson.fromJson<RemoteNetworkConfig>(
                    response.body(),
                    object : TypeToken<RemoteNetworkConfig>() {}.type
                )

                // The cache is replaced before the body is stored, so the next start reads the
                // same JSON that is in use now.
                updateCache(remoteConfig)
                store.encode(configKey, response.body())
            } catch (e: Exception) {
                config.log(Log.DEBUG, "NetworkManager", "update config error $e")
            }
        }
    }

    private fun buildDefaultConfig(provider: NetworkConfig): RemoteNetworkConfig {
        return RemoteNetworkConfig(
            endpoints = listOf(Endpoint(if (provider.isOnlineEnv()) provider.onlineBaseUrl() else provider.testBaseUrl()))
        )
    }

    private fun updateCache(config: RemoteNetworkConfig) {
        pathCache.clear()
        cachedConfig = config
    }

    fun clearCache() {
        // This wipes the whole store, including the refresh timestamp, so the next updateConfig
        // call is not throttled. cachedConfig is kept, so rules still match from memory.
        store.clearAll()
        pathCache.clear()
    }
}
