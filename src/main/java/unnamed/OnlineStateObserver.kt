package unnamed

/**
 * Told when the user's online state changes (e.g. the IM connection is lost or comes back).
 */
fun interface OnlineStateObserver {
    /** [isOnline] is the new state. */
    fun onOnlineStatusChanged(isOnline: Boolean)
}
