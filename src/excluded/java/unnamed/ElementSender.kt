package unnamed

/**
 * The sending end of a channel that is used to send elements of type [E].
 */
interface ElementSender<in E> {
    /**
     * Tries to add [element] without suspending and returns whether it was added.
     */
    fun offer(element: E): Boolean

    /**
     * Adds [element] into this channel, suspending while it cannot be added.
     */
    suspend fun sendElement(element: E)

    /**
     * Returns `true` if this channel was closed for sending.
     */
    @ExperimentalApi
    val isClosedForSend: Boolean

    /**
     * Returns `true` if the channel's buffer is full.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Will be removed in next releases without replacement")
    @ExperimentalApi
    val isFull: Boolean

    /**
     * Closes this channel with an optional exceptional [cause].
     */
    fun close(cause: Throwable? = null): Boolean

    /**
     * Registers [handler] to be invoked when the channel is closed.
     */
    @ExperimentalApi
    fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

    /**
     * Select clause for [sendElement].
     */
    val onSend: SelectClauseRegistrar<E, ElementSender<E>>
}
