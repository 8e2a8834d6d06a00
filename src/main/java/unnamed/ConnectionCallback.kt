package unnamed

/**
 * Listener of the IM connection and login state, registered with
 * [ImConversationManager.registerConnectionListener]. A newly registered listener is told the
 * current state at once. Every callback has a default that ignores it, so a listener overrides
 * only the events it cares about.
 */
interface ConnectionCallback {
    /**
     * The connection to the IM server came up ([isConnected] true, [errorCode] null or 0) or went
     * down ([errorCode] is the SDK's disconnect code, -1 when replayed to a new listener).
     */
    fun onConnectStateChanged(isConnected: Boolean, errorCode: Int?) {
        Logger2.d("ConnectionCallback") { "connect state changed: $isConnected, code = $errorCode" }
    }

    /** A fresh login of the current account has started (told once per login, not per retry). */
    fun onLoginStart() {
        Logger2.d("ConnectionCallback") { "login start" }
    }

    /**
     * A login ended, or the session ended. [errorCode] is null on success; -5 means the account is
     * banned, -2 that retries are used up. [retryResult] says whether another attempt follows
     * ([RetryResult.FAILED_BY_RETRYING]) or not ([RetryResult.FAILED]); null when not a login.
     */
    fun onLoginResult(success: Boolean, errorCode: Int?, retryResult: RetryResult?) {
        Logger2.d("ConnectionCallback") { "login result: $success, code = $errorCode, $retryResult" }
    }
}
