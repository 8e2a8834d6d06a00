package unnamed

/**
 * The name the share service uses for [CompletionCallback]: [CompletionCallback.onResult] tells
 * whether the share content could be prepared, [CompletionCallback.onReset] that the share page
 * asks the caller to reset.
 */
typealias ShareResultListener = CompletionCallback
