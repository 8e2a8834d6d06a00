/*
 * Runs the builder lambda on a scope tied to the caller's continuation, hands any thrown error to
 * that scope, then returns its getResult value.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend inline fun <R> build(crossinline builder: CoroutineScopeBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        val g = CoroutineScopeBuilderImpl<R>(continuation)
        try {
            g.builder()
        } catch (e: Throwable) {
            g.handleException(e)
        }
        g.getResult()
    }
