/*
 * Coroutine and flow builders that build a coroutine object, start it with a start mode and hand
 * it back as a channel, Deferred, Job or direct result. The public async, launch, withScope and
 * withContext functions only forward to the receiver-style helpers here, so the choice of
 * coroutine and start path is made in those helpers. createFlow builds a cold Flow. Each collect
 * runs the block again inside a scope tied to the collector's coroutine.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.ensureActive

/**
 * The returned coroutine is itself the ReceiveChannel. It owns a channel of the given capacity,
 * and the default 0 is passed on unchanged to createChannel.
 */
fun <T> CoroutineScope.produceChannel(
    context: CoroutineContext,
    capacity: Int = 0,
    block: suspend ChannelWrapper<T>.() -> Unit
): ReceiveChannel<T> {
    val channel = createChannel(capacity)
    val coroutine = ChannelCloseAwareCoroutine(newCoroutineContext(context), channel)
    // ATOMIC start means the block begins running even if the scope is cancelled before it is
    // dispatched.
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

/**
 * Holds no state of its own. Two collections of the same flow therefore run block twice, each with
 * its own collector.
 */
private class BlockFlow<R>(
    private val block: suspend CoroutineScope.(FlowCollector<R>) -> Unit
) : Flow<R> {
    override suspend fun collect(collector: FlowCollector<R>) {
        collectScope {
            block(collector)
        }
    }
}

fun <R> createFlow(block: suspend CoroutineScope.(FlowCollector<R>) -> Unit): Flow<R> =
    BlockFlow(block)

/**
 * With the defaults this is a non-lazy start in the scope's own context.
 */
public fun <T> async(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> =
    asyncInScope(scope, context, start, block)

/**
 * Runs [block] on the given dispatcher and returns its result.
 */
@ExperimentalCoroutinesApi
public suspend inline fun <T> withScope(
    scope: CoroutineDispatcher,
    noinline block: suspend CoroutineScope.() -> T
): T =
    runBlockSuspending(scope, block)

public fun launch(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job =
    launchInScope(scope, context, start, block)

@Throws(InterruptedException::class)
public fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T =
    RunBlockingKt.runBlocking(context, block)

public suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T =
    withContextBlock(context, block)

/**
 * The kind of coroutine depends on start.isLazy. A lazy start constructs it with the block, and
 * any other start constructs it without the block. In both cases q1 then receives the start mode,
 * the coroutine as receiver and the block.
 */
fun <T> CoroutineScope.asyncInScope(context: CoroutineContext = EmptyCoroutineContext,
                                start: CoroutineStart = CoroutineStart.DEFAULT,
                                block: suspend CoroutineScope.() -> T
): Deferred<T> {

    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy) vu4(newContext, block) else at4<T>(newContext, true)
    coroutine.q1(start, coroutine,block)
    return coroutine
}

suspend @au4
/**
 * withScope calls this with the dispatcher as receiver, so the block runs in the caller's context
 * plus that dispatcher.
 */
inline fun <T> ls4.runBlockSuspending(
    noinline block: suspend CoroutineScope.() -> T
): T {
    return withContextBlock(this, block)
}

private const val STATE_START = 0
private const val STATE_END = 1
private const val STATE_SUSPENDED = 2

fun CoroutineScope.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy) wu4(newContext, block) else nv4(newContext, true)
    coroutine.q1(start, coroutine, block)
    return coroutine
}

suspend fun <T> withContextBlock(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldContext = uCont.context
        // Elements of context replace same-keyed elements of oldContext. For example, adding
        // Dispatchers.IO to a context that holds Dispatchers.Default swaps the interceptor and
        // leads to the dispatched branch.
        val newContext = oldContext.plus(context)
        // Throws at once if the job in the combined context is already cancelled, before any
        // branch runs.
        newContext.ensureActive()
        // Unchanged context: run the block in place
        if (newContext === oldContext) {
            val coroutine = p15(newContext, uCont)
            return@suspendCoroutineUninterceptedOrReturn g25.f(coroutine, coroutine, block)
        }
        // Same interceptor: run undispatched with the new thread context installed
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = dw4(newContext, uCont)
            val oldValue = y15.c(newContext, null)
            // The finally passes the value saved at the previous line back, whether the block
            // returns, suspends or throws.
            try {
                return@suspendCoroutineUninterceptedOrReturn g25.f(coroutine, coroutine, block)
            } finally {
                y15.a(newContext, oldValue)
            }
        }
        // Different interceptor: dispatch the block and wait for its result
        val coroutine = ft4(newContext, uCont)
        coroutine.m1()
        f25.d(block, coroutine, coroutine)
        // The lambda's result must be either the block's value or the suspension marker, and t1
        // supplies it.
        coroutine.t1()
    }
