/*
 * A scope coroutine that runs in the given context and resumes uCont, and whose childCancelled
 * always returns false.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * 子协程的取消不会由此协程处理。
 */
internal class NonCancellableContinuation<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ScopeCoroutine<T>(context, uCont) {

    override fun childCancelled(cause: Throwable): Boolean = false
}
