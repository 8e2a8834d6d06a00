/*
 * Routes clock reads, thread parking and unparking, block enter/exit notices and runnable wrapping
 * through one optional hook. When the hook is null, time comes from System, parking and unparking
 * go to LockSupport, the notice calls do nothing, and runnables pass through unchanged. The hook
 * is a single shared static field, so setting it changes the behaviour for every caller on every
 * thread.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport
import kotlin.internal.InlineOnly

object HookedClock {
    @JvmStatic
    var hook: ThreadLocalEventLoopHolder? = null

    @InlineOnly
    @JvmStatic
    internal inline fun currentMillis(): Long =
        hook?.currentMillis() ?: System.currentTimeMillis()

    @InlineOnly
    @JvmStatic
    internal inline fun nowNanos(): Long =
        hook?.nanoTime() ?: System.nanoTime()

    @InlineOnly
    @JvmStatic
    internal inline fun parkNanos(event: Any, timeout: Long) {
        // With a hook set, LockSupport is bypassed and the hook alone decides how the wait
        // happens; unpark below follows the same rule.
        if (hook != null) hook?.parkNanos(event, timeout) else LockSupport.parkNanos(event, timeout)
    }

    @InlineOnly
    @JvmStatic
    internal inline fun beforePark() {
        hook?.beforePark()
    }

    @InlineOnly
    @JvmStatic
    internal inline fun onEnterBlock() {
        hook?.onEnterBlock()
    }

    @InlineOnly
    @JvmStatic
    internal inline fun onExitBlock() {
        hook?.onExitBlock()
    }


    @InlineOnly
    @JvmStatic
    internal inline fun unpark(thread: Thread) {
        if (hook != null) hook?.unpark(thread) else LockSupport.unpark(thread)
    }

    @InlineOnly
    @JvmStatic
    internal inline fun onCompleted() {
        hook?.onCompleted()
    }

    @InlineOnly
    @JvmStatic
    internal inline fun wrapRunnable(block: Runnable): Runnable =
        hook?.wrapRunnable(block) ?: block
}
