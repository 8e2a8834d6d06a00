/*
 * Wraps the account HTTP endpoints over an injected AccountDependency, which supplies the API
 * client, its Gson instance, a coroutine context and the Android ID. Each endpoint builds a JSON
 * body, and sometimes query params, then passes them to the private reified request helper, which
 * sends them and decodes the reply into the requested type. Methods marked MainThread launch on
 * the main dispatcher, run the request on the shared scope and hand the result to the callback on
 * the main thread. WorkerThread methods block their caller and return the result directly.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  公用封装的账号模块接口
 */
object AccountApi {
    /**
     * Set by init. While it is null, request returns null and device fields carry a null Android
     * ID.
     */
    var dependency: AccountDependency? = null
    /**
     * Resolved once, on first use. A dependency set after that no longer changes the context, so
     * init must run before the first asynchronous call. If no dependency is set at that moment,
     * the work falls back to Dispatchers.IO.
     */
    private val scope by lazy {
        dependency?.scope ?: Dispatchers.IO
    }

    fun init(depend: AccountDependency) {
        dependency = depend
    }

    /**
     * Because T is reified, the anonymous TypeToken captures the full generic type, so Gson can
     * decode parameterized responses. The API call runs before the Gson lookup. With no dependency
     * both are null and the function returns null.
     */
    private inline fun <reified T> request(
        path: String,
        params: Map<String, Any> = emptyMap(),
        body: JsonObject = JsonObject()
    ): T? {
        val json = dependency?.api?.request(path, params, body)
        val gson = dependency?.api?.gson ?: return null
        return gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

    /**
     * 激活
     */
    @MainThread
    fun activate(callback: (result: ActivateResult?) -> Unit) {
        // The request runs on scope inside withContext, then execution resumes on the main
        // dispatcher, so the callback receives the result, possibly null, on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val result: ActivateResult? = withContext(scope) {
                val obj = JsonObject()
                obj.addProperty("os", "android")
                obj.addProperty("androidid", dependency?.getAndroidId())
                val body = JsonObject()
                // Device details are nested under device_info rather than sent at the top level of
                // the body.
                body.add("device_info", obj)
                request("/user/activate", body = body)
            }
            callback(result)
        }
    }

    /**
     * 申请邀请码
     */
    @WorkerThread
    fun applyInviteCode(): String? {
        // Asks for one code. The reply's inviteCode list is reduced to its first entry, so an
        // empty or missing list gives null.
        val params = mapOf("num" to "1", "triesLimit" to "0")
        val body = JsonObject()

        return request<InviteCodeResp>("admin/user/apply_invite_code", params, body)?.inviteCode?.firstOrNull()
    }

    /**
     * 发送登录消息短信
     */
    @MainThread
    fun getCaptcha(phone: String, callback: (result: GetCaptchaResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: GetCaptchaResp? = withContext(scope) {
                val body = GsonProvider.toJsonObject("phone" to phone)
                request("/user/get_captcha", body = body)
            }
            callback(result)
        }
    }

    /**
     * 获取profile
     */
    @WorkerThread
    fun getProfile(): GetProfileResp? {
        val body = JsonObject()
        return request("/user/get_profile", body = body)
    }

    /**
     * invite code 登录
     */
    @MainThread
    fun loginByInviteCode(inviteCode: String, callback: (result: UserLoginResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: UserLoginResp? = withContext(scope) {
                val body = GsonProvider.toJsonObject(
                    "code" to inviteCode,
                    "androidid" to dependency?.getAndroidId(),
                    "login_type" to 1,
                    "os" to "android"
                )
                // The invite-code, SMS and token logins share this endpoint and differ only in
                // login_type (1 here, 4 for SMS, 5 for token) and in the fields they send.
                request("user/login", body = body)
            }
            callback(result)
        }
    }

    /**
     * message code 登录
     */
    @MainThread
    fun loginByMessageCode(phone: String, code: String, callback: (result: UserLoginResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: UserLoginResp? = withContext(scope) {
                val body = GsonProvider.toJsonObject(
                    "phone" to phone,
                    "code" to code,
                    "androidid" to dependency?.getAndroidId(),
                    "login_type" to 4,
                    "os" to "android"
                )
                request("user/login", body = body)
            }
            callback(result)
        }
    }

    /**
     * token 登录
     */
    @MainThread
    fun loginByToken(token: String, callback: (result: UserLoginResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: UserLoginResp? = withContext(scope) {
                val body = GsonProvider.toJsonObject(
                    "code" to token,
                    "androidid" to dependency?.getAndroidId(),
                    "login_type" to 5,
                    "os" to "android"
                )
                request("user/login", body = body)
            }
            callback(result)
        }
    }

    /**
     * 注销账号
     */
    @MainThread
    fun logoff(phone: String, uid: String, callback: (result: CommonResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: CommonResp? = withContext(scope) {
                // Unlike the other calls, phone and user id go as query params, with an empty JSON
                // body.
                val params = mapOf(
                    "phone" to phone,
                    "user_id" to uid
                )

                request("/admin/user/logoff", params, JsonObject())
            }
            callback(result)
        }
    }

    /**
     * 离开登录
     */
    @MainThread
    fun logout(callback: (result: CommonResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: CommonResp? = withContext(scope) {
                val deviceInfo = GsonProvider.toJsonObject(
                    "os" to "android",
                    "androidid" to dependency?.getAndroidId()
                )
                val body = GsonProvider.toJsonObject(
                    "device_info" to deviceInfo,
                    "refresh_token" to AccountManager.getLoginResult().refreshToken
                )

                request("/user/logout", body = body)
            }
            callback(result)
        }
    }

    /**
     * 刷新token
     */
    @MainThread
    fun refreshTokenAsync(refreshToken: String?, callback: (result: UserLoginResp?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            val result: UserLoginResp? = withContext(scope) {
                // A null refreshToken is still passed to toJsonObject rather than rejected here.
                val body = GsonProvider.toJsonObject("refresh_token" to refreshToken)
                request("/user/refresh_token", body = body)
            }
            callback(result)
        }
    }

    /**
     * 刷新token
     */
    @WorkerThread
    fun refreshToken(token: String?): UserLoginResp? {
        // Runs on the caller's thread. It is the blocking counterpart of refreshTokenAsync and
        // sends the same body.
        val body = GsonProvider.toJsonObject("refresh_token" to token)
        return request("/user/refresh_token", body = body)
    }

    /**
     * 重置IM账号
     */
    @WorkerThread
    fun resetImAccount(): ResetImPasswordResp? {
        val body = JsonObject()
        return request("/user/reset_im_account", body = body)
    }

    /**
     * 更新profile
     */
    @WorkerThread
    fun updateProfile(profileField: ProfileField, value: String): UserEditResp? {
        // The field's key becomes the only JSON property, so each call updates one field: a key k
        // and a value v send {k: v}.
        val body = GsonProvider.toJsonObject(profileField.key to value)
        return request("/user/update_profile", body = body)
    }
}
