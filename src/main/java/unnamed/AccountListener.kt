package unnamed

import com.garsaren.glow.account.bean.UserInfo

/**
 * Hears sign-ins and sign-outs, once registered with [AccountManager.addListener]. Both are
 * called on the main thread, after [AccountManager] has updated its state; implementers override
 * the calls they need, the others do nothing.
 */
interface AccountListener {

    /**
     * A user signed in through [loginFrom]; [uid] is the new user's id.
     */
    fun onLogin(loginFrom: LoginSource, uid: Long) {
    }

    /**
     * The user [logoutUserInfo] (null when it was not known) was signed out for [logoutFrom].
     */
    fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
    }
}
