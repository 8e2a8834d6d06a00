/*
 * Blocks the calling thread until this coroutine completes, running the optional event loop on
 * that thread meanwhile. joinBlocking processes one event, stops once completed, and otherwise
 * parks for the delay the loop returned. unparkBlockedThread wakes the parked thread when the
 * state changes, and the final state is then returned or its cause rethrown.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

class BlockingEventLoopCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true) {

    override val isScopedCoroutine: Boolean get() = true

    /**
     * Skipped on the blocked thread itself, since it is running rather than parked.
     */
    override fun unparkBlockedThread(state: Any?) {
        if (Thread.currentThread() != blockedThread) {
            LockSupport.unpark(blockedThread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        HookedClock.getHook()?.onEnterBlock()
        try {
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    if (Thread.interrupted()) {
                        val ex = InterruptedException()
                        cancelCoroutine(ex)
                        throw ex
                    }
                    // With no event loop the park has no practical time limit, so only an unpark
                    // or an interrupt ends it.
                    val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if (isCompleted) break
                    val hook = HookedClock.getHook()
                    if (hook != null) {
                        hook.parkNanos(this, parkNanos)
                    } else {
                        LockSupport.parkNanos(this, parkNanos)
                    }
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            HookedClock.getHook()?.onExitBlock()
        }
        // now return result
        val state = takeState().unboxState()
        (state as? ThrowableState)?.let { throw it.cause }
        return state as T
    }
}
