/*
 * Event loop bound to a worker thread: delayed tasks go to FallbackExecutor, and wakeThread
 * unparks the worker from other threads.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadBoundEventLoop : EventLoop() {
    fun scheduleDelayedTask(now: Long, delayedTask: DelayedTask) {
        if (DEBUG && this === FallbackExecutor) throw AssertionError()
        FallbackExecutor.scheduleTask(now, delayedTask)
    }


    fun wakeThread() {
        val worker = workerThread
        // The worker itself is already running, so it is not unparked.
        if (Thread.currentThread() !== worker) {
            HookedClock.getHook()?.unpark(worker) ?: LockSupport.unpark(worker)
        }
    }

    abstract val workerThread: Thread
}
