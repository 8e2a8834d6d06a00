package unnamed

import androidx.annotation.WorkerThread

/**
 * Asks the server whether the logged-in user's IM account is banned.
 */
object ImBanChecker {
    /** Server path of the ban check (GET; the user is known by the request's token). */
    const val PATH = "/user/im/check_banned"

    /**
     * Blocks for the request. Returns the server's answer, or null when the request failed or
     * the server answered with an error status, so callers can treat null as "unknown".
     */
    @WorkerThread
    fun checkBanned(): UserBannedResp? {
        val resp = NetworkManager.requestSync<UserBannedResp>(PATH) ?: return null
        return resp.takeIf { it.baseResp.isCountZero() }
    }
}
