// Stand-in for the app's backend (stubs/server): one sign-in of a user, with its auth token (sent
// by the app as the `auth_token` query parameter) and its refresh token, each with an expiry.
package glow.server

/**
 * A sign-in of user [userId]. The auth token opens the endpoints that need a signed-in user until
 * [authExpiresAt]; the refresh token trades for a new session until [refreshExpiresAt]. Times
 * are milliseconds of [AccountState]'s clock; the app gets them in seconds.
 */
class Session(
    val userId: Long,
    val authToken: String,
    @Volatile var authExpiresAt: Long,
    val refreshToken: String,
    @Volatile var refreshExpiresAt: Long,
)
