package unnamed

import java.util.concurrent.Future

/**
 * Makes sure that the given [future] completes when this job is complete.
 */
internal class CancelFutureOnCompletion(
    job: Job,
    private val future: Future<*>
) : JobListenerNode<Job>(job) {
    /**
     * cause is ignored, so the future is cancelled however the job ends.
     */
    override fun invoke(cause: Throwable?) {
        // Cancel without interrupting the running task.
        future.cancel(false)
    }

    override fun toString() = "CancelFutureOnCompletion[$future]"
}
