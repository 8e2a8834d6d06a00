package unnamed

import android.util.Log
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.garsaren.glow.account.bean.UserInfo
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass

/**
 * The signed-in account: who is signed in, with which tokens, and the device's id.
 *
 * State lives in the MMKV store [AccountKeys.ACCOUNT_REPO_KEY], so it survives a restart: the
 * user ([AccountStore]), the sign-in flag [AccountKeys.IS_LOGIN_KEY], the tokens of the last
 * sign-in and the visitor info [AccountKeys.VISITOR_INFO_KEY] (the device id from activation).
 * Listeners ([addListener]) hear every sign-in and sign-out on the main thread. The app hands
 * over its HTTP access and device id with [setSdkDelegate] before the first request.
 */
object AccountManager {

    private const val TAG = "AccountManager"

    /** Key of the tokens of the last sign-in, as JSON of [UserLoginResp]. */
    private const val LOGIN_RESULT_KEY = "login_result"

    private val repo: MMKV by lazy { MMKV.mmkvWithID(AccountKeys.ACCOUNT_REPO_KEY, MMKV.MULTI_PROCESS_MODE) }

    private val store: AccountStore by lazy { AccountStore(repo) }

    private val listeners = CopyOnWriteArrayList<AccountListener>()

    private val deviceIdCallbacks = CopyOnWriteArrayList<DeviceIdCallback>()

    private val services = ConcurrentHashMap<KClass<*>, Any>()

    /** Guards the token renewal, so concurrent 401 answers renew once. */
    private val tokenLock = Any()

    @Volatile
    private var loginResult: UserLoginResp? = null

    /**
     * This object, for callers that write `AccountManager.instance.x`.
     */
    val instance: AccountManager
        get() = this

    /**
     * The account service of type [service], created on first request and shared afterwards.
     * Known services: [LoginService].
     *
     * @throws IllegalArgumentException for any other type.
     */
    operator fun <T : Any> get(service: KClass<T>): T {
        val found = services.getOrPut(service) {
            when (service) {
                LoginService::class -> LoginService()
                else -> throw IllegalArgumentException("No account service ${service.qualifiedName}")
            }
        }
        return service.java.cast(found)!!
    }

    /**
     * Hands the app's dependencies to the account layer ([AccountApi], [AccountStore]) and checks
     * the kept sign-in: a signed-in user without a complete user info (user id and IM account
     * and password) is signed out with [LogoutReason.UserInfoInvalid].
     */
    fun setSdkDelegate(dependency: AccountDependency) {
        AccountApi.init(dependency)
        store.setDependency(dependency)
        dependency.log(Log.DEBUG, TAG, "init loggedIn:${isLoggedIn()}")
        if (repo.decodeBool(AccountKeys.IS_LOGIN_KEY, false) && !store.isVerified()) {
            clearLogin(LogoutReason.UserInfoInvalid)
        }
    }

    /**
     * True while a user is signed in: after a successful sign-in and until a sign-out, across
     * restarts.
     */
    fun isLoggedIn(): Boolean {
        val user = store.userInfo
        return repo.decodeBool(AccountKeys.IS_LOGIN_KEY, false) && user != null && user.userId != 0L
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    fun getLoginUser(): UserInfo? = if (isLoggedIn()) store.userInfo else null

    /**
     * The user info kept on this device even when nobody is signed in: the signed-in user's, else
     * the visitor info with the device id from activation; null before the first activation.
     */
    fun getCachedUser(): UserInfo? = store.userInfo ?: visitorInfo()

    /**
     * The signed-in user; when nobody is signed in, a user with id 0 that carries the device id
     * from activation (0 before activation).
     */
    fun getUserInfo(): UserInfo = getLoginUser() ?: visitorInfo() ?: UserInfo()

    /**
     * The tokens of the current sign-in ([UserLoginResp.authToken], [UserLoginResp.refreshToken]
     * and their expiry); empty tokens when nobody is signed in.
     */
    fun getLoginResult(): UserLoginResp {
        loginResult?.let { return it }
        val stored = repo.decodeString(LOGIN_RESULT_KEY, null)?.let {
            runCatching { GsonProvider.gson.fromJson(it, UserLoginResp::class.java) }.getOrNull()
        } ?: UserLoginResp()
        loginResult = stored
        return stored
    }

    /**
     * Registers [listener] for sign-ins and sign-outs; a listener registered twice is called once.
     */
    fun addListener(listener: AccountListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AccountListener) {
        listeners.remove(listener)
    }

    /**
     * Registers [callback] for the result of the next device activation.
     */
    fun addStateChangedListener(callback: DeviceIdCallback) {
        deviceIdCallbacks.addIfAbsent(callback)
    }

    fun removeStateChangedListener(callback: DeviceIdCallback) {
        deviceIdCallbacks.remove(callback)
    }

    /**
     * Gets the device its id from the server (/user/activate) unless it has one already, keeps it
     * as visitor info and reports it to the [DeviceIdCallback]s. A device that already has an id
     * reports it at once without a request.
     */
    @MainThread
    fun activate() {
        val known = getCachedUser()?.deviceId ?: 0L
        if (known > 0L) {
            notifyDeviceId(true, known)
            return
        }
        AccountApi.activate { result ->
            val deviceId = result?.deviceId ?: 0L
            val success = result?.baseResp.isCountZero() && deviceId > 0L
            if (success) {
                repo.encode(AccountKeys.VISITOR_INFO_KEY, (visitorInfo() ?: UserInfo()).copy(deviceId = deviceId))
                store.userInfo?.takeIf { it.deviceId == 0L }?.let { store.userInfo = it.copy(deviceId = deviceId) }
            }
            notifyDeviceId(success, deviceId.takeIf { success })
        }
    }

    /**
     * Makes the user of [result] the signed-in user and keeps its tokens, then tells the
     * listeners that a user signed in through [source]. The device id from activation is kept
     * when the result carries none.
     */
    fun updateLoginState(result: UserLoginResp, source: LoginSource) {
        val visitorDeviceId = visitorInfo()?.deviceId ?: 0L
        saveLoginResult(result)
        store.onLogin(result)
        store.userInfo?.takeIf { it.deviceId == 0L && visitorDeviceId > 0L }?.let {
            store.userInfo = it.copy(deviceId = visitorDeviceId)
        }
        repo.encode(AccountKeys.IS_LOGIN_KEY, true)
        val uid = store.userInfo?.userId ?: 0L
        Logger2.info(TAG) { "login from $source uid:$uid" }
        runOnMainThread {
            listeners.forEach { it.onLogin(source, uid) }
        }
    }

    /**
     * Signs the user out for [reason]; nothing happens when nobody is signed in. A
     * [LogoutReason.Manual] sign-out first tells the server (/user/logout with the refresh token)
     * and clears the sign-in when the answer arrives, whatever it is; other reasons clear it at
     * once. Listeners hear the reason and the user that was signed in.
     */
    fun logout(reason: LogoutReason = LogoutReason.Manual) {
        if (!isLoggedIn()) return
        if (reason == LogoutReason.Manual) {
            AccountApi.logout { clearLogin(LogoutReason.Manual) }
        } else {
            clearLogin(reason)
        }
    }

    /**
     * Deletes the signed-in user's account on the server (/admin/user/logoff). On success the user
     * is signed out with [LogoutReason.LogOff]; [callback] then gets, on the main thread, whether
     * the account was deleted (false at once when nobody is signed in).
     */
    @MainThread
    fun logoff(callback: (Boolean) -> Unit) {
        val user = getLoginUser()
        if (user == null) {
            callback(false)
            return
        }
        AccountApi.logoff(store.phoneNumber.ifEmpty { user.phone }, user.userId.toString()) { result ->
            val success = result?.baseResp.isCountZero()
            if (success) {
                clearLogin(LogoutReason.LogOff)
            }
            callback(success)
        }
    }

    /**
     * Renews the sign-in token after the server turned away [expiredToken]
     * (/user/refresh_token with the refresh token). Returns true when a valid token is in place
     * afterwards, also when another thread renewed it meanwhile. When the renewal fails, the user
     * is signed out with [LogoutReason.TokenExpired] and false is returned. Blocks the calling
     * thread.
     */
    @WorkerThread
    fun refreshAuthToken(expiredToken: String): Boolean = synchronized(tokenLock) {
        if (!isLoggedIn()) return false
        val current = getLoginResult()
        if (current.authToken.isNotEmpty() && current.authToken != expiredToken) return true
        val renewed = current.refreshToken.takeIf { it.isNotEmpty() }?.let { AccountApi.refreshToken(it) }
        if (renewed == null || !renewed.baseResp.isCountZero() || renewed.authToken.isEmpty()) {
            Logger2.warn(TAG) { "token refresh failed: ${renewed?.baseResp}" }
            clearLogin(LogoutReason.TokenExpired)
            return false
        }
        saveLoginResult(
            current.copy(
                authToken = renewed.authToken,
                authExpiresAt = renewed.authExpiresAt,
                refreshToken = renewed.refreshToken.ifEmpty { current.refreshToken },
                refreshExpiresAt = if (renewed.refreshToken.isEmpty()) current.refreshExpiresAt else renewed.refreshExpiresAt,
            )
        )
        true
    }

    /**
     * Asks the server for a new IM password for the signed-in user (/user/reset_im_account) and
     * keeps it; true when one was issued. Blocks the calling thread.
     */
    @WorkerThread
    fun refreshImAccount(): Boolean = store.syncProfileFromCache()

    /**
     * Changes [field] of the signed-in user's profile to [value] (/user/update_profile); the
     * nickname is mirrored into the kept user info on success. Null when the request failed.
     * Blocks the calling thread.
     */
    @WorkerThread
    fun updateProfile(field: ProfileField, value: String): UserEditResp? = store.updateProfileField(field, value)

    private fun visitorInfo(): UserInfo? =
        repo.decodeParcelable(AccountKeys.VISITOR_INFO_KEY, UserInfo::class.java)

    private fun saveLoginResult(result: UserLoginResp) {
        // Only the tokens are kept here; the user info is kept by the store.
        val tokens = result.copy(userInfo = null)
        repo.encode(LOGIN_RESULT_KEY, GsonProvider.gson.toJson(tokens))
        loginResult = tokens
    }

    /**
     * Forgets the signed-in user and its tokens (the visitor info stays) and tells the listeners.
     */
    private fun clearLogin(reason: LogoutReason) {
        val user = store.userInfo
        store.logout()
        repo.encode(AccountKeys.IS_LOGIN_KEY, false)
        repo.removeValueForKey(LOGIN_RESULT_KEY)
        loginResult = null
        Logger2.info(TAG) { "logout $reason uid:${user?.userId}" }
        runOnMainThread {
            listeners.forEach { it.onLogout(reason, user) }
        }
    }

    private fun notifyDeviceId(success: Boolean, deviceId: Long?) {
        val uid = getLoginUser()?.userId
        runOnMainThread {
            deviceIdCallbacks.forEach { it.onDeviceIdResult(success, deviceId, uid) }
        }
    }
}
