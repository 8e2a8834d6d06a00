/*
 * A scope coroutine that runs as a Runnable. When run, it cancels itself with a
 * TimeoutCancellationException carrying timeMillis, which also appears in its name string.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

internal class TimeoutCoroutine<U, in T : U>(
        @JvmField val timeMillis: Long,
        uCont: Continuation<U>
) : ScopeCoroutine<T>(uCont.context, uCont), Runnable {
    override fun run() {
        cancelCoroutine(TimeoutCancellationException(timeMillis, this))
    }

    override fun nameString(): String =
            "${super.nameString()}(timeMillis=$timeMillis)"
}
