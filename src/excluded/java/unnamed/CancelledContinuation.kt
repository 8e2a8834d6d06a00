/*
 * Cancelled continuation state whose cause defaults to a CancellationException naming the
 * continuation; an atomic 0-to-1 flag lets one caller claim resumption.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

/**
 * Represents a cancelled continuation with an optional cause.
 */
internal class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : ThrowableState(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"), handled
) {

    @Volatile
    private var _resumed = 0 // 0 - new, 1 - resumed

    /**
     * compareAndSet from 0 to 1 succeeds once, so only the first caller gets true.
     */
    fun tryResume(): Boolean = resumedUpdater.compareAndSet(this, 0, 1)

    companion object {
        // The updater finds the volatile Int field by the name "_resumed", so renaming that field
        // breaks it.
        private val resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")

    }
}
