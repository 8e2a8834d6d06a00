/*
 * Delegates invite-code lookup and invite-code login to the account API, updating the login state
 * when the response passes its check.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

class InviteCodeChecker : InviteCodeService {
    @WorkerThread
    override fun getLastInviteCode(): String? {
        return AccountApi.applyInviteCode()
    }

    @MainThread
    override fun checkInviteCode(code: String, callback: (Boolean, BaseResp?) -> Unit) {
        AccountApi.loginByInviteCode(code) {
            // The login state changes only on this branch; the callback below gets the same check
            // result together with baseResp, which is null when the response is null.
            if (it?.baseResp.isCountZero()) {
                AccountManager.updateLoginState(it!!, LoginSource.InviteCode)
            }

            callback.invoke(it?.baseResp.isCountZero(), it?.baseResp)
        }
    }
}
