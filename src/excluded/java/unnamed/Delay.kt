package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@InternalCoroutinesApi
interface Delay {
    /**
     * Suspends for [time] milliseconds; returns at once when [time] is not positive.
     */
    suspend fun delay(time: Long) {
        // Zero or negative time returns without suspending or dispatching.
        if (time <= 0) return // don't delay
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
            // Set up before scheduling, so a cancellation during the wait is seen.
            cont.initCancellability()
            scheduleResumeAfterDelay(time, cont)
            // Returns COROUTINE_SUSPENDED, or the result if the continuation has already resumed.
            cont.getResult()
        }
    }

    /**
     * Schedules resume of [continuation] after [timeMillis] milliseconds.
     */
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Invokes [block] after [timeMillis] milliseconds.
     *
     * @return a handle to the scheduled task.
     */
    fun invokeOnTimeout(timeMillis: Long, block: Runnable): DisposableHandle =
        DefaultDelay.invokeOnTimeout(timeMillis, block)
}
