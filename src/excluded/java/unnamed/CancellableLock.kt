/*
 * Acquires a lock by retrying tryLock with a 50 ms wait on the lock that a() returns. Between
 * failed attempts it runs checkCancelled, so a long wait still reaches the cancellation check
 * about every 50 ms. An interrupt goes to interruptedExceptionHandler and is not rethrown.
 */
package unnamed

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock @JvmOverloads constructor(
    lock: Lock = ReentrantLock(),
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (e: InterruptedException) -> Unit
) : gh4(lock) {

    override fun lock() {
        try {
            while (!a().tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            // When the handler returns normally, lock() returns even though this call never got
            // the lock.
            interruptedExceptionHandler(e)
        }
    }
}
