/*
 * Lets blocking code wait for a suspending call to finish. resumeWith stores the outcome and
 * notifies waiters on this object's monitor, while await holds the same monitor and blocks the
 * calling thread until an outcome is set.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    var result:Result<Unit>? = null

    @Throws(InterruptedException::class)
    fun await() {
        synchronized(this) {
            while (true) {
                // The loop re-checks after each wake, so a spurious wakeup leads back into wait,
                // and wait releases the monitor so resumeWith can enter.
                when (val result = this.result) {
                    null -> (this as Object).wait() 
                    else -> {
                        // A failed Result rethrows its exception to the caller of await.
                        result.getOrThrow() 
                        return
                    }
                }
            }
        }
    }

    override val context: CoroutineContext
        get() = EmptyCoroutineContext


    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this@BlockingContinuation.result = result 
            (this as Object).notifyAll() 
        }
    }
}
