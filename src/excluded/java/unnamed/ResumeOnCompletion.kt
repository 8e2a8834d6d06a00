/*
 * Resumes a suspended continuation with Unit when the watched job completes, ignoring the
 * completion cause.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeOnCompletion(job: Job, private val continuation: Continuation<Unit>) : JobListenerNode<Job>(job) {
    override fun onCompletion(cause: Throwable?) {
        continuation.resume(Unit)
    }

    override fun toString(): String = "ResumeOnCompletion[$continuation]"
}
