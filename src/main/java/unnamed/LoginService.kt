package unnamed

import androidx.annotation.MainThread

/**
 * Sign-in by phone number and SMS code, as the login screen uses it; got from
 * `AccountManager.instance[LoginService::class]`.
 */
class LoginService {

    /**
     * Asks the server to send a sign-in code to [phone]. [callback] gets the answer on the main
     * thread, or null when the request failed.
     */
    @MainThread
    fun sendCaptcha(phone: String, callback: (GetCaptchaResp?) -> Unit) {
        AccountApi.getCaptcha(phone, callback)
    }

    /**
     * Signs in with [phone] and the [code] sent to it. On success the user becomes
     * [AccountManager]'s signed-in user (listeners hear [LoginSource.Phone]) before [callback]
     * gets true and no error; otherwise [callback] gets false and the server's status (or
     * [ErrInfo.NO_RESPONSE]). The callback runs on the main thread.
     */
    @MainThread
    fun phoneLogin(phone: String, code: String, callback: (Boolean, ErrInfo?) -> Unit) {
        AccountApi.loginByMessageCode(phone, code) { result ->
            if (result != null && result.baseResp.isCountZero() && result.userInfo != null) {
                AccountManager.updateLoginState(result, LoginSource.Phone)
                callback(true, null)
            } else {
                val status = result?.baseResp
                val errCode = when {
                    status == null -> ErrInfo.NO_RESPONSE
                    status.statusCodeValue != 0 -> status.statusCodeValue
                    else -> ErrInfo.NO_RESPONSE
                }
                callback(false, ErrInfo(errCode, status.getTextOrNull()))
            }
        }
    }
}
