/*
 * Contract for a suspended caller that can be resumed, failed or cancelled, with cleanup
 * registered through a disposable handle.
 */
package unnamed

interface CancellableContinuation<R> {
    val completion: Continuation<R>

    fun isCompleted(): Boolean
    fun resumeWithException(exception: Throwable)
    fun tryResume(otherOp: LockFreeListNode.PrepareOp?): Any?
    fun tryResumeDescriptor(desc: ResumeDescriptor): Any?

    val isCancelled: Boolean
    fun invokeOnCancellation(handle: DisposableHandle)
}
