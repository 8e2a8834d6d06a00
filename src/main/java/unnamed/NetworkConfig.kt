package unnamed

import android.util.Log
import com.google.gson.Gson
import okhttp3.Interceptor

/**
 * The settings of the app's HTTP path. [ApiClient.init] takes one; [NetworkController],
 * [CommonParamsInterceptor], [RequestRecorder] and [CacheInterceptor] read it.
 *
 * The base URL is a setting, not a value of the code, and has no default: it is the [baseUrl]
 * given to the constructor, else the system property [BASE_URL_PROPERTY] (`glow.base_url`), else
 * the environment variable `GLOW_BASE_URL`. The test environment's URL works the same way with
 * [testBaseUrl] / `glow.test_base_url` / `GLOW_TEST_BASE_URL` and falls back to the online one.
 * The environment is online unless [onlineEnv] is false or `glow.online_env` is "false".
 * Settings that are not given to the constructor are read again on every call, so a test can set
 * the property before the first request, e.g. `System.setProperty("glow.base_url",
 * "http://127.0.0.1:8080/")`.
 */
open class NetworkConfig(
    private val baseUrl: String? = null,
    private val testBaseUrl: String? = null,
    private val onlineEnv: Boolean? = null,
) {

    /**
     * True in the online (production) environment, false in the test environment.
     */
    open fun isOnlineEnv(): Boolean =
        onlineEnv ?: (readSetting(ONLINE_ENV_PROPERTY)?.equals("false", ignoreCase = true) != true)

    /**
     * The online environment's base URL, always ending in "/"; empty when no URL is set, which
     * makes every request fail (see [InterceptorChain.create]).
     */
    open fun onlineBaseUrl(): String = normalize(baseUrl ?: readSetting(BASE_URL_PROPERTY))

    /**
     * The test environment's base URL, always ending in "/"; the online URL when no test URL is
     * set.
     */
    open fun testBaseUrl(): String =
        (testBaseUrl ?: readSetting(TEST_BASE_URL_PROPERTY))?.let { normalize(it) } ?: onlineBaseUrl()

    /**
     * The Gson that parses every response body and writes every JSON request body: the app's
     * shared one.
     */
    open val gson: Gson
        get() = GsonProvider.gson

    /**
     * True when [RequestRecorder] keeps no records: in the online environment.
     */
    open val isDisabled: Boolean
        get() = isOnlineEnv()

    /**
     * Writes a line of the network layer's log at [level] (a [Log] priority); VERBOSE goes out as
     * DEBUG and ASSERT as ERROR.
     */
    open fun log(level: Int, tag: String, msg: String) {
        when {
            level <= Log.DEBUG -> Logger2.debug(tag) { msg }
            level == Log.INFO -> Logger2.info(tag) { msg }
            level == Log.WARN -> Logger2.warn(tag) { msg }
            else -> Logger2.error(tag) { msg }
        }
    }

    /**
     * The interceptors that run first in [ApiClient]'s chain, before the common ones: here the
     * one that renews an expired sign-in token ([AuthTokenInterceptor]).
     */
    open fun interceptors(): List<Interceptor> = listOf(AuthTokenInterceptor())

    /**
     * The query parameters that [CommonParamsInterceptor] adds to every request: `os` always,
     * `device_id` once the device is activated, and `user_id` and `auth_token` while a user is
     * signed in. Read anew for each request, so a login or token refresh applies at once.
     */
    open fun getCommonParams(): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params[PARAM_OS] = "android"
        val user = AccountManager.getUserInfo()
        if (user.deviceId > 0L) {
            params[PARAM_DEVICE_ID] = user.deviceId.toString()
        }
        if (AccountManager.isLoggedIn()) {
            params[PARAM_USER_ID] = user.userId.toString()
            val token = AccountManager.getLoginResult().authToken
            if (token.isNotEmpty()) {
                params[PARAM_AUTH_TOKEN] = token
            }
        }
        return params
    }

    companion object {
        /** System property holding the online base URL. */
        const val BASE_URL_PROPERTY = "glow.base_url"
        /** System property holding the test environment's base URL. */
        const val TEST_BASE_URL_PROPERTY = "glow.test_base_url"
        /** System property that selects the test environment when "false". */
        const val ONLINE_ENV_PROPERTY = "glow.online_env"

        const val PARAM_OS = "os"
        const val PARAM_DEVICE_ID = "device_id"
        const val PARAM_USER_ID = "user_id"
        /** The common query parameter that carries the sign-in token. */
        const val PARAM_AUTH_TOKEN = "auth_token"

        /**
         * The non-blank value of the system property [name], else of the environment variable
         * named like it in upper case with "_" for "." (glow.base_url → GLOW_BASE_URL), else null.
         */
        fun readSetting(name: String): String? =
            System.getProperty(name)?.takeIf { it.isNotBlank() }
                ?: System.getenv(name.uppercase().replace('.', '_'))?.takeIf { it.isNotBlank() }

        /**
         * [url] trimmed and ending in "/" as Retrofit needs; empty for null or blank.
         */
        private fun normalize(url: String?): String {
            val trimmed = url?.trim().orEmpty()
            return when {
                trimmed.isEmpty() -> ""
                trimmed.endsWith("/") -> trimmed
                else -> "$trimmed/"
            }
        }
    }
}
