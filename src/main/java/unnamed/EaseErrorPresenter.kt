package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * Follows the IM connection for the chat page and keeps [easeErrorState] up to date: null while
 * connected and logged in, otherwise the problem (logging in, retrying, failed, banned,
 * disconnected). Callbacks may arrive on any thread; the value is posted to the main thread.
 */
class EaseErrorPresenter : ConversationContract.MessageStateContract {

    override val easeErrorState: MutableLiveData<EaseErrorState> = MutableLiveData()

    private val connectionCallback = object : ConnectionCallback {
        override fun onConnectStateChanged(isConnected: Boolean, errorCode: Int?) {
            easeErrorState.postValue(
                if (isConnected) null
                else EaseErrorState(ConnectionState.DIS_CONNECTED, canFeedback = true, errorCode = errorCode)
            )
        }

        override fun onLoginStart() {
            easeErrorState.postValue(EaseErrorState(ConnectionState.NOT_LOGIN_YET, canFeedback = false, errorCode = null))
        }

        override fun onLoginResult(success: Boolean, errorCode: Int?, retryResult: RetryResult?) {
            val state = when {
                success -> null
                errorCode == BANNED_CODE ->
                    EaseErrorState(ConnectionState.LOGOUT_BY_BANNED, canFeedback = false, errorCode = errorCode)
                retryResult == RetryResult.FAILED_BY_RETRYING ->
                    EaseErrorState(ConnectionState.LOGIN_FAILED_BUT_RETRYING, canFeedback = false, errorCode = errorCode)
                else -> EaseErrorState(ConnectionState.LOGIN_FAILED, canFeedback = true, errorCode = errorCode)
            }
            easeErrorState.postValue(state)
        }
    }

    /** Starts following the connection; the current state is replayed at once. */
    override fun registerEaseError(viewModel: ConversationViewModel) {
        ImConversationManager.registerConnectionListener(connectionCallback)
    }

    /** Stops following the connection (call from the view model's onCleared). */
    override fun doOnClear(viewModel: ConversationViewModel) {
        ImConversationManager.unregisterConnectionListener(connectionCallback)
    }

    private companion object {
        /** Error code the IM manager uses for a banned account. */
        const val BANNED_CODE = -5
    }
}
