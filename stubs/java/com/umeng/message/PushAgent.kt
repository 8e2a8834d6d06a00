// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent), which is not served. Only
// the members the app calls. There is no push server: registration gives this installation a
// device token made locally (kept in the app's SharedPreferences "umeng_push_standin"), and
// enabling, aliases and app starts are recorded in memory and written to android.util.Log under
// the tag "PushAgent". Callbacks run on the main thread, after the call that asked for them.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import java.util.UUID

class PushAgent private constructor(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val lock = Any()

    /** Aliases per alias type. Guarded by [lock]. */
    private val aliases = HashMap<String, MutableSet<String>>()

    /**
     * The package whose resources notifications use.
     */
    @Volatile
    var resourcePackageName: String? = null

    /**
     * How many notifications are shown at most at once; 0 means no limit.
     */
    @Volatile
    var displayNotificationNumber: Int = 0

    /**
     * Whether notifications are shown while the app is in the foreground.
     */
    @Volatile
    var notificationOnForeground: Boolean = true

    /**
     * Handles clicks on notifications.
     */
    @Volatile
    var notificationClickHandler: UmengNotificationClickHandler? = null

    /**
     * The device token given by [register]; null before registration.
     */
    @Volatile
    var registrationId: String? = null
        private set

    /**
     * Whether [enable] has run.
     */
    @Volatile
    var isEnabled: Boolean = false
        private set

    /**
     * Registers this installation: [callback] gets its device token, the same one every time.
     */
    fun register(callback: UPushRegisterCallback?) {
        val token = deviceToken()
        registrationId = token
        Log.i(TAG, "registered, deviceToken=$token")
        callback ?: return
        mainHandler.post { callback.onSuccess(token) }
    }

    /**
     * Turns push delivery on.
     */
    fun enable(callback: UPushSettingCallback?) {
        isEnabled = true
        Log.i(TAG, "enabled")
        callback ?: return
        mainHandler.post { callback.onSuccess() }
    }

    /**
     * Binds [alias] of [type] to this installation.
     */
    fun setAlias(alias: String, type: String, callback: UPushAliasCallback?) {
        synchronized(lock) { aliases.getOrPut(type) { LinkedHashSet() }.add(alias) }
        Log.i(TAG, "alias set: $type=$alias")
        callback ?: return
        mainHandler.post { callback.onMessage(true, "alias $type=$alias set") }
    }

    /**
     * Removes [alias] of [type]; fails if it was not bound.
     */
    fun deleteAlias(alias: String, type: String, callback: UPushAliasCallback?) {
        val removed = synchronized(lock) { aliases[type]?.remove(alias) == true }
        Log.i(TAG, "alias delete $type=$alias removed=$removed")
        callback ?: return
        mainHandler.post {
            callback.onMessage(removed, if (removed) "alias $type=$alias deleted" else "alias $type=$alias not bound")
        }
    }

    /**
     * The aliases of [type] bound now.
     */
    fun getAliases(type: String): Set<String> = synchronized(lock) { aliases[type]?.toSet() ?: emptySet() }

    /**
     * Records that the app was started (used by the real SDK for its statistics).
     */
    fun onAppStart() {
        Log.i(TAG, "app start")
    }

    private fun deviceToken(): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        synchronized(PushAgent::class.java) {
            prefs.getString(KEY_TOKEN, null)?.let { return it }
            val token = UUID.randomUUID().toString().replace("-", "")
            prefs.edit().putString(KEY_TOKEN, token).apply()
            return token
        }
    }

    companion object {
        private const val TAG = "PushAgent"
        private const val PREFS = "umeng_push_standin"
        private const val KEY_TOKEN = "device_token"

        @Volatile
        private var instance: PushAgent? = null

        /**
         * The one agent of this process.
         */
        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}
