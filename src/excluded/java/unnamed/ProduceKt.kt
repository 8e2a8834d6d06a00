package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this channel is closed and then invokes the given [block],
 * also when the suspension ends with an exception.
 *
 * ```
 * val channel = scope.produce<Int> {
 *     repeat(10) {
 *         send(it)
 *     }
 *     awaitClose { cleanup() }
 * }
 * ```
 *
 * This function can only be used from the producer coroutine itself.
 */
@ExperimentalApi
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit = {}) {
    // The Job in the caller's context must be this producer itself. A call from a child coroutine
    // or another scope fails with IllegalStateException.
    check(coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        // This resumes once the channel is closed. If the coroutine is cancelled first, the
        // suspension throws and block still runs in finally.
        suspendCancellableCoroutine<Unit> { invokeOnClose { cause -> it.resume(Unit) } }
    } finally {
        block()
    }
}

/**
 * Launches a new coroutine that sends values to a channel of the given [capacity]
 * and returns that coroutine as a [ReceiveChannel].
 *
 * The coroutine context is built from this scope and [context], see [newCoroutineContext].
 * The coroutine is started with [CoroutineStart.DEFAULT].
 */
@ExperimentalApi
fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // Capacity 0 gives a rendezvous channel, where each send suspends until a receiver takes the
    // element.
    val channel = Channel<E>(capacity)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
    return coroutine
}

/**
 * Like the other [produce], with a custom [start] mode and an optional [onCompletion] handler
 * that is registered before the coroutine starts.
 */
@gu4
fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    @BuilderInference block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    val channel = Channel<E>(capacity)
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is registered before start so that it cannot miss a completion that happens
    // while starting.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    return coroutine
}
