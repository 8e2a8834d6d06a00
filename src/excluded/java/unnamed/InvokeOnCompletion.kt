/*
 * Wraps a completion handler as a listener node on a job, and onCompletion passes the job's
 * completion cause straight to that handler.
 */
package unnamed

import kotlinx.coroutines.Job

internal class InvokeOnCompletion(
    job: Job,
    private val handler: CompletionHandler
) : JobListenerNode<Job>(job) {

    override fun onCompletion(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString(): String = "InvokeOnCompletion[${getBasicClassName(this)}@${getHexAddress(this)}]"
}
