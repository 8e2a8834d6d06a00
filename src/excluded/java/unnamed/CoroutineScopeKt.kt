package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Creates a [CoroutineScope] with the given [context], adding a new [Job] when the context has none.
 */
fun newScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[Job] != null) context else context + Job())

/**
 * Creates a [CoroutineScope] based on a [SupervisorJob] and [Dispatchers.Main].
 *
 */
fun defaultScope(): CoroutineScope =
    ContextScope(SupervisorJob() + Dispatchers.Main)

/**
 * Cancels this scope with the given [message] and an optional [cause].
 *
 */
fun CoroutineScope.cancelWithMessage(message: String, cause: Throwable? = null) {
    // The given cause is kept as the cause of the CancellationException.
    this.cancelScope(CancellationException(message, cause))
}

/**
 * Cancels this scope with an optional [cause].
 *
 * Throws [IllegalStateException] when the scope does not have a [Job].
 *
 */
fun CoroutineScope.cancelScope(cause: CancellationException? = null) {
    // Only a scope whose context holds a Job can be cancelled. Scopes from newScope always have
    // one.
    val job = coroutineContext[Job]
        ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

/**
 * Runs [block] in a new scope coroutine that uses the caller's context.
 */
suspend fun <R> runScope(
    block: suspend CoroutineScope.() -> R
): R {
    // If block finishes without suspending, its result is returned directly. Otherwise the caller
    // suspends until the scope coroutine completes.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopeCoroutine(uCont.context, uCont)
        // The block starts undispatched on the caller's thread, using the caller's context.
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
}

/**
 * This reads the calling coroutine's own context, not the context of a receiver scope.
 */
public suspend fun currentCoroutineContext(): CoroutineContext = coroutineContext

private suspend inline fun currentContextFallback(): CoroutineContext = coroutineContext

/**
 * Ensures that current scope is active.
 *
 */
public fun CoroutineScope.ensureActive(): Unit = coroutineContext.ensureActive()

/**
 * Returns `true` when the scope's [Job] is still active, or when the scope has no [Job].
 */
public val CoroutineScope.isActive: Boolean
    get() {
        return coroutineContext[Job]?.isActive ?: true
    }

/**
 * Returns a new scope whose context is this scope's context combined with [context].
 */
public fun CoroutineScope.plusScope(context: CoroutineContext): CoroutineScope =
    ContextScope(coroutineContext + context)
