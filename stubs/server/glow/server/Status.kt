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
    /** The caller may not change this object (e.g. another user's NPC). */
    const val FORBIDDEN = 1012
    const val NPC_NOT_FOUND = 1013
    const val TOPIC_NOT_FOUND = 1014
    /** The user has used up a quota (e.g. topics created). */
    const val LIMIT_REACHED = 1015
    /** The teenager-mode password does not match. */
    const val WRONG_PASSWORD = 1016
    /**
     * The NPC was deleted by its creator: the code the app's wakeup result (buildState) reads as
     * "NPC deleted".
     */
    const val NPC_DELETED = 1011120200
}
