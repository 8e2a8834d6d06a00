/*
 * Mirrors account logins and logouts into Umeng profile sign-in and sign-off, keyed by the uid as
 * a string.
 */
package unnamed

import com.garsaren.glow.account.bean.UserInfo
import com.umeng.analytics.MobclickAgent

class UmengLoginListener : AccountListener {
    override fun onLogin(loginFrom: LoginSource, uid: Long) {
        MobclickAgent.onProfileSignIn(uid.toString())
    }

    override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
        MobclickAgent.onProfileSignOff()
    }
}
