/*
 * Runs a producer block lazily: the block is prepared when the object is built but only runs once
 * the channel is first used. Each of send, offer, select-on-send and close calls start() before
 * returning, and onStart launches the prepared continuation.
 */
package unnamed

class LazyProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    block: suspend ProducerScope<E>.() -> Unit
) : ChannelCoroutine<E>(parentContext, channel, initParentJob = false),
    SelectClause2<E, SendChannel<E>> {

    /**
     * Created unintercepted with this coroutine as both receiver and completion, so nothing runs
     * until onStart resumes it cancellably.
     */
    private var continuation = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun onStart() {
        continuation.startCoroutineCancellable(this)
    }

    override val onSend: SelectClause2<E, SendChannel<E>>
        get() = this

    override fun <R> registerSelectClause2(
        select: SelectInstance<R>,
        param: E,
        block: suspend (SendChannel<E>) -> R
    ) {
        start()
        super.onSend.registerSelectClause2(select, param, block)
    }

    override suspend fun send(element: E) {
        start()
        return super.send(element)
    }

    override fun offer(element: E): Boolean {
        start()
        return super.offer(element)
    }

    override fun close(cause: Throwable?): Boolean {
        // Closing comes first so the result reflects this close call, and the block still starts
        // afterwards.
        val result = super.close(cause)
        start()
        return result
    }
}
