package unnamed

/**
 * Four login outcomes: loading, failed, banned and success.
 */
enum class LoginEaseState {
    EASE_LOGIN_LOADING,
    EASE_LOGIN_FAILED,
    EASE_USER_BANNED,
    EASE_LOGIN_SUCCESS
}
