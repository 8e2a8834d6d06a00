package unnamed

import java.util.concurrent.CancellationException

/**
 * Returns `true` when the [Job] of this context is active,
 * and `false` when it is not or when the context has no [Job].
 */
public inline val CoroutineContext.isActive: Boolean
    get() = this[Job]?.isActive == true

/**
 * A null cause becomes a JobCancellationException that carries the job, so callers never pass a
 * null throwable to cancelImpl.
 */
private fun Throwable?.orJobCancelled(job: Job): Throwable = this ?: JobCancellationException("Job was cancelled", null, job)

/**
 * Returns a [DisposableHandle] that runs [block] when disposed.
 */
@InternalApi
public fun handleOf(block: () -> Unit): DisposableHandle = object : DisposableHandle {
    // Each dispose call runs block again; nothing here limits it to one run.
    override fun dispose() { block() }
}

/**
 * Creates a job that is linked to the optional [parent] job.
 */
public fun createJob(parent: Job? = null): CompletableJob = ParentLinkedJob(parent)

@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
/**
 * Hidden from Kotlin sources but keeps the JVM name "Job" for callers compiled against it.
 */
@JvmName("Job")
public fun newJob(parent: Job? = null): Job = createJob(parent)

/**
 * Cancels the [Job] of this context without a cause.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
/**
 * The hidden overload cannot be chosen, so null resolves to the CancellationException overload.
 */
public fun CoroutineContext.cancelJob(): Unit = cancelJob(null)

/**
 * Cancels the [Job] of this context, if there is one, with an optional cancellation [cause].
 */
public fun CoroutineContext.cancelJob(cause: CancellationException? = null) {
    this[Job]?.cancel(cause)
}

/**
 * Cancels this job with a cancellation exception built from [message] and [cause].
 */
public fun Job.cancelWithMessage(message: String, cause: Throwable? = null): Unit =
    cancel(createCancellationException(message, cause))

/**
 * Cancels the [Job] of this context with [cause], or a "Job was cancelled" exception when [cause] is null.
 * Returns `false` when the context has no such job.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
public fun CoroutineContext.cancelCoroutine(cause: Throwable? = null): Boolean {
    // Only a JobImpl accepts an arbitrary Throwable; any other Job, or no job, returns false
    // without cancelling.
    val job = this[Job] as? JobImpl ?: return false
    job.cancelImpl(cause.orJobCancelled(job))
    return true
}

/**
 * Cancels this job and then suspends until it has completed.
 */
public suspend fun Job.joinAndCancel() {
    // Cancel comes first so join waits for the cancelled job to finish, not for it to complete on
    // its own.
    cancel()
    join()
}

/**
 * Cancels all children of the [Job] of this context without a cause.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
public fun CoroutineContext.cancelChildren(): Unit = cancelChildren(null)

/**
 * Cancels all children of the [Job] of this context with [cause],
 * or a "Job was cancelled" exception when [cause] is null.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
public fun CoroutineContext.cancelChildren(cause: Throwable? = null) {
    val job = this[Job] ?: return
    // Children that are not JobImpl are skipped. Each child gets a fresh exception naming the
    // parent job.
    job.children.forEach { (it as? JobImpl)?.cancelImpl(cause.orJobCancelled(job)) }
}

/**
 * Cancels all children of the [Job] of this context using [Job.cancel] with the given [cause] on each child.
 * The job itself is not cancelled.
 */
public fun CoroutineContext.cancelChildren(cause: CancellationException? = null) {
    this[Job]?.children?.forEach { it.cancel(cause) }
}

/**
 * Cancels all the children of the [Job] by invoking [Job.cancel] for each child.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
public fun Job.cancelChildren() = cancelChildren(null)

/**
 * Cancels all the children of the [Job] with [cause], or a "Job was cancelled" exception when [cause] is null.
 */
@Deprecated(
    message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
    level = DeprecationLevel.HIDDEN)
public fun Job.cancelChildren(cause: Throwable? = null) {
    // Same rule as the context version: non-JobImpl children are left running.
    children.forEach { (it as? JobImpl)?.cancelImpl(cause.orJobCancelled(this)) }
}

/**
 * Cancels all the children of the [Job] by invoking [Job.cancel] for each child.
 */
public fun Job.cancelChildren(cause: CancellationException? = null) {
    children.forEach { it.cancel(cause) }
}

/**
 * Disposes [handle] once this job completes.
 */
public fun Job.disposeOnCancellation(handle: DisposableHandle): DisposableHandle =
    invokeOnCompletion(DisposeOnCompletion(this, handle))

/**
 * Calls [ensureActive] on the [Job] of this context, if there is one.
 */
public fun CoroutineContext.cancelAndJoin() {
    // Nothing is cancelled or joined here. It throws only when the job is inactive and does
    // nothing when the context has no job.
    this[Job]?.ensureActive()
}

/**
 * Throws the job's cancellation exception if this job is no longer [active][Job.isActive].
 */
public fun Job.ensureActive(): Unit {
    if (!isActive) throw getCancellationException()
}
