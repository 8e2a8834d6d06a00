/*
 * A scope coroutine that treats a ScopedFlowCancellationException as already handled and hands any
 * other cause to cancelImpl.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class CancellableCoroutine<in T>(context: CoroutineContext, uCont: Continuation<T>)
    : ScopeCoroutine<T>(context, uCont) {
    override fun cancelWithCause(cause: Throwable): Boolean {
        // That exception type returns true without ever reaching cancelImpl.
        return when (cause) {
            is ScopedFlowCancellationException -> true
            else -> cancelImpl(cause)
        }
    }
}
