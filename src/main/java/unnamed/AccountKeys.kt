/*
 * String keys for stored account values, plus LOGIN_REQUEST_CODE, which is 0x69, or 105 in
 * decimal.
 */
package unnamed

interface AccountKeys {
    companion object {
        const val ACCOUNT_REPO_KEY = "account_repo"
        const val IS_FIRST_INIT_KEY = "is_first_init"
        const val IS_LOGIN_KEY = "is_login"
        const val VISITOR_INFO_KEY = "visitor_info"
        const val USER_INFO_KEY = "user_info"
        const val PHONE_NUMBER_KEY = "phone_number"
        const val GRANT_USER_PERMISSION_KEY = "grant_user_permission"
        const val LOGIN_REQUEST_CODE = 0x69
    }
}
