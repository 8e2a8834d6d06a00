/*
 * Declares lock and unlock; the companion invoke returns a CancellableLock only when both runnable
 * and onInterrupted are non-null, and a NoopLock otherwise.
 */
package unnamed

interface Lock2 {
    fun lock()

    fun unlock()

    companion object {
        operator fun invoke(
            runnable: Runnable?,
            onInterrupted: ((InterruptedException) -> Unit)?
        ): NoopLock {
            return if (runnable != null && onInterrupted != null) {
                CancellableLock(runnable, onInterrupted)
            } else {
                NoopLock()
            }
        }
    }
}
