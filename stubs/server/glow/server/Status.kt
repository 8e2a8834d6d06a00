// Stand-in for the app's backend (stubs/server): the status codes it answers with in
// base_resp.status_code (0 = success, as the app's StatusResponse.isCountZero() checks).
package glow.server

/** The values of `base_resp.status_code`. */
object Status {
    const val OK = 0
    const val UNAUTHORIZED = 401
    const val NOT_FOUND = 404
    const val METHOD_NOT_ALLOWED = 405
    const val SERVER_ERROR = 500

    /** A required value is missing or malformed. */
    const val INVALID_PARAM = 1001
    const val INVALID_PHONE = 1002
    /** The sign-in code does not match the one sent to the phone. */
    const val WRONG_CAPTCHA = 1003
    /** No sign-in code is pending for the phone (never sent, used, expired or tried too often). */
    const val CAPTCHA_EXPIRED = 1004
    const val INVALID_INVITE_CODE = 1005
    /** The refresh token is unknown, revoked or expired: the user must sign in again. */
    const val REFRESH_TOKEN_INVALID = 1006
    const val INVALID_NICKNAME = 1007
    const val NICKNAME_TAKEN = 1008
    const val USER_NOT_FOUND = 1009
    const val UNSUPPORTED_LOGIN_TYPE = 1010
    /** A one-key-login token that the server did not issue or that was used already. */
    const val INVALID_LOGIN_TOKEN = 1011
}
