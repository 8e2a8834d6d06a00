package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.newCoroutineContext

/**
 * Lazy starts take a coroutine built with the block; other starts build one without it and get the
 * block only at start.
 */
fun <T> CoroutineScope.asyncInScope(context: CoroutineContext = EmptyCoroutineContext,
                                start: CoroutineStart = CoroutineStart.DEFAULT,
                                block: suspend CoroutineScope.() -> T
): Deferred<T> {

    // Merges this scope's context with the given one, so elements of the argument win on matching
    // keys.
    val newContext = newCoroutineContext(context)
    val coroutine = if (start.isLazy) vu4(newContext, block) else at4<T>(newContext, true)
    coroutine.q1(start, coroutine,block)
    return coroutine
}

suspend @au4
/**
 * The receiver is added to the caller's context, so its elements override the caller's on matching
 * keys.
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
        val newContext = oldContext.plus(context)
        // Throws CancellationException before any block runs if the combined context's job is
        // already cancelled.
        newContext.ensureActive()
        // Unchanged context: run the block in place
        if (newContext === oldContext) {
            val coroutine = p15(newContext, uCont)
            return@suspendCoroutineUninterceptedOrReturn g25.f(coroutine, coroutine, block)
        }
        // Same interceptor: run undispatched with the new thread context installed
        if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
            val coroutine = dw4(newContext, uCont)
            // The value from y15.c goes back to y15.a in finally, so it is restored even when the
            // block throws.
            val oldValue = y15.c(newContext, null)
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
        // A COROUTINE_SUSPENDED result here makes the caller suspend; any other value is returned
        // directly.
        coroutine.t1()
    }
