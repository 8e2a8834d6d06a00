package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The returned coroutine also serves as the receive channel. The default capacity is 0.
 */
fun <T> CoroutineScope.produceChannel(
    context: CoroutineContext,
    capacity: Int = 0,
    block: suspend ChannelWrapper<T>.() -> Unit
): ReceiveChannel<T> {
    val channel = createChannel(capacity)
    val coroutine = ChannelCloseAwareCoroutine(newCoroutineContext(context), channel)
    // ATOMIC start runs the block even if the context is cancelled before it begins.
    coroutine.start(CoroutineStart.ATOMIC, coroutine, block)
    return coroutine
}

suspend fun <R> collectScope(block: suspend CoroutineScope.() -> R): R {
    // Runs the block in a scope coroutine bound to the caller, starting it without dispatch.
    return suspendCoroutineUninterceptedOrReturn { continuation ->
        val coroutine = FlowScopeCoroutine(continuation.context, continuation)
        startScopeUndispatched(coroutine, coroutine, block)
    }
}

private class BlockFlow<R>(
    private val block: suspend CoroutineScope.(FlowCollector<R>) -> Unit
) : Flow<R> {
    /**
     * Each collect call runs block again with that collector, so nothing runs until the flow is
     * collected.
     */
    override suspend fun collect(collector: FlowCollector<R>) {
        collectScope {
            block(collector)
        }
    }
}

/**
 * Every collection of the returned flow runs block from the beginning.
 */
fun <R> createFlow(block: suspend CoroutineScope.(FlowCollector<R>) -> Unit): Flow<R> =
    BlockFlow(block)
