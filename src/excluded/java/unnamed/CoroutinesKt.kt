package unnamed

import kotlin.coroutines.Continuation

/**
 * This is a getter, not a stored field, so each read returns CoroutineState.COROUTINE_SUSPENDED.
 */
@SinceKotlin("1.3")
val COROUTINE_SUSPENDED: Any
    get() = CoroutineState.COROUTINE_SUSPENDED

/**
 * Placeholder only; the real implementation is supplied by the compiler.
 */
@SinceKotlin("1.3")
private suspend inline fun <T> suspendCoroutineUninterceptedOrReturn(block: (Continuation<T>) -> Any?): T =
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
