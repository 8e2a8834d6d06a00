/*
 * Bundles an IM connection state, a feedback flag and an optional error code.
 */
package unnamed

data class EaseErrorState (
    val type: ConnectionState,
    val canFeedback: Boolean,
    val errorCode: Int?,
) {
    /**
     * True only for the four login-failure states listed below.
     */
    val isLoginFailed: Boolean
        get() = type == ConnectionState.NOT_LOGIN_YET
                || type == ConnectionState.LOGIN_FAILED_BUT_RETRYING
                || type == ConnectionState.LOGIN_FAILED
                || type == ConnectionState.LOGOUT_BY_BANNED
}
