package unnamed

/**
 * Why a sign-in failed, as [LoginService.phoneLogin] reports it: the server's status code and
 * message, or [NO_RESPONSE] with no message when no answer arrived.
 */
data class ErrInfo(
    val errCode: Int,
    val errMsg: String?,
) {
    companion object {
        /** The code for a request that got no parsable answer. */
        const val NO_RESPONSE = -1
    }
}
