/*
 * Runs a blocking block so that cancelling the calling job can interrupt it. runInterruptible
 * switches to the given context, and runBlockingInterruptible wraps the block between the guard's
 * enter and exit. An InterruptedException becomes a CancellationException that keeps it as its
 * cause.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private val STATE0 = 0
private val STATE1 = 1
private val STATE2 = 2
private val STATE3 = 3

public suspend fun <T> runInterruptible(context: CoroutineContext = EmptyCoroutineContext, block: () -> T): T =
    withContext(context) {
        runBlockingInterruptible(coroutineContext, block)
    }

private fun <T> runBlockingInterruptible(coroutineContext: CoroutineContext, block: () -> T): T {
    try {
        // The context must hold a Job; without one this throws NullPointerException, which the
        // InterruptedException handler does not convert.
        val job: Job = coroutineContext[Job]!!
        val interruptGuard = ThreadInterruptGuard(job)

        interruptGuard.enter()
        try {
            return block()
        } finally {
            // exit sits in finally, so the guard is left whether the block returns or throws.
            interruptGuard.exit()
        }
    } catch (e: InterruptedException) {
        throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
    }
}
