package unnamed

/**
 * Sign-in by invite code.
 */
interface InviteCodeService {
    /**
     * Asks the server for a fresh invite code; null when none was issued. Blocks the calling
     * thread.
     */
    fun getLastInviteCode(): String?

    /**
     * Signs in with [code]; [callback] gets, on the main thread, whether it worked and the
     * server's status.
     */
    fun checkInviteCode(code: String, callback: (Boolean, BaseResp?) -> Unit)
}
