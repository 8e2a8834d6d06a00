/*
 * Cancellation exception tied to a job, whose copying and stack-trace capture depend on whether
 * debug mode is enabled.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CopyableThrowable

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField val job: Job
) : CancellationException(message), CopyableThrowable<JobCancellationException> {

    init {
        // The cause is attached through initCause because the superclass constructor accepts only
        // a message.
        cause?.let { initCause(it) }
    }

    /**
     * A copy is made only in debug mode, with this exception as the copy's cause; otherwise null
     * is returned.
     */
    override fun createCopy(): JobCancellationException? =
        if (DebugMode.isEnabled()) {
            JobCancellationException(message!!, this, job)
        } else {
            null
        }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException &&
                other.message == message &&
                other.job == job &&
                other.cause == cause

    override fun fillInStackTrace(): Throwable {
        if (DebugMode.isEnabled()) {
            return super.fillInStackTrace()
        } else {
            // Outside debug mode the stack trace is left empty instead of being captured.
            stackTrace = emptyArray()
            return this
        }
    }

    override fun hashCode(): Int = (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String = super.toString() + "; job=" + job
}
