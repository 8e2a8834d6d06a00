package unnamed

import android.app.Application
import kotlinx.coroutines.CoroutineDispatcher

/**
 * What the account layer needs from the app, handed over by [AccountManager.setSdkDelegate]:
 * the application, where to run requests, the HTTP access and a log.
 */
interface AccountDependency {

    val application: Application

    /**
     * The dispatcher [AccountApi] runs its requests on.
     */
    val scope: CoroutineDispatcher

    /**
     * The device's id as the account server knows it (sent as "androidid"); empty until the user
     * has accepted the privacy terms.
     */
    val channel: String

    /**
     * The HTTP access for [AccountApi]'s requests.
     */
    val api: ApiClient2

    /**
     * Writes a line of the account layer's log at [level] (an android.util.Log priority).
     */
    fun log(level: Int, tag: String, msg: String)

    /**
     * The device id sent with activation, sign-in and sign-out: [channel].
     */
    fun getAndroidId(): String = channel

    /**
     * The one-key login's screen supplied by the app; null (the default) when the app offers no
     * one-key login, so that only the SMS login is used.
     */
    val uiProvider: UiProvider?
        get() = null
}
