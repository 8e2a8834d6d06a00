package unnamed

import android.content.Context

/**
 * launchOtherLoginPage has an empty default body, so implementers need only onOneKeyLoginResult.
 */
interface LoginCallback {
    /**
     * 一键登入结果回调
     * @param success 登录是否成功
     * @param code 结果码
     * @param message 结果信息
     */
    fun onOneKeyLoginResult(success: Boolean, code: Int, message: String = "")

    /**
     * 打开其他登录页
     */
    fun launchOtherLoginPage(success: Boolean, context: Context, code: Int = -1) {}
}
