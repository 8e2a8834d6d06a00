/*
 * Enumerates the five reasons a logout can carry.
 */
package unnamed

enum class LogoutReason {
    Manual,
    TokenExpired,
    LogOff,
    UserInfoInvalid,
    EaseReplaced
}
