/*
 * Disposes the given handle when the job it is attached to completes, whatever the cause.
 */
package unnamed

class DisposeOnCompletion(
    job: Job,
    private val disposableHandle: DisposableHandle
) : JobNode<Job>(job) {
    override fun invoke(cause: Throwable?) {
        disposableHandle.dispose()
    }
    override fun toString(): String = "DisposeOnCompletion[$disposableHandle]"
}
