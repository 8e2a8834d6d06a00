/*
 * Reports each retried chat login as an ease_login_result event: success sends error_code 0 and
 * is_succeed 1, failure sends the SDK's code with is_succeed 0.
 */
package unnamed

import com.hyphenate.EMCallBack

class EaseRetryLoginCallback : EMCallBack {
    override fun onSuccess() {
        AnalyticsEvent2("ease_login_result", mapOf(
            "login_type" to "ease_retry",
            "error_code" to 0,
            "is_succeed" to 1,
        )).track()
    }

    override fun onError(code: Int, error: String?) {
        AnalyticsEvent2("ease_login_result", mapOf(
            "login_type" to "ease_retry",
            "error_code" to code,
            "is_succeed" to 0,
        )).track()
    }

    override fun onProgress(progress: Int, status: String?) {

    }
}
