package unnamed

/**
 * How a user signed in, as [AccountListener.onLogin] reports it.
 */
enum class LoginSource {
    /** Phone number and the SMS code from /user/get_captcha (login_type 4). */
    Phone,
    /** An invite code (login_type 1). */
    InviteCode,
    /** A token kept from an earlier sign-in (login_type 5). */
    Token,
}
