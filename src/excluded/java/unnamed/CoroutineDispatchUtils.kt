package unnamed

internal val UNDEFINED = Symbol("UNDEFINED")
@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

@Suppress("NOTHING_TO_INLINE")
private inline fun unusedHook() { }

public fun touch() = unusedHook()

/**
 * Runs [block] on the current event loop, or queues [continuation] into it when its unconfined loop is already active.
 */
private inline fun executeUnconfined(
    continuation: BlockingDispatcher<*>,
    contState: Any?,
    mode: Int,
    doYield: Boolean = false,
    block: () -> Unit
): Boolean {
    val eventLoop = EventLoopHolder.eventLoop
    // With doYield, returns false without running anything when the loop asks to yield.
    if (doYield && eventLoop.shouldYield()) return false
    // Nested call: the continuation is queued instead of run, so recursive resumes do not grow the
    // stack.
    return if (eventLoop.isUnconfinedLoopActive()) {
        continuation.state = contState
        continuation.resumeMode = mode
        eventLoop.dispatchUnconfined(continuation)
        true // queued into the active loop
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(unconfined = true)
        try {
            block()
            // Drains every task queued while block ran before returning.
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            // Any throwable from block or the queued tasks goes to handleFatalException instead of
            // propagating.
            continuation.handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
        // True only when queued; false after running inline.
        false
    }
}

/**
 * Resumes this continuation with [result], running it on the current event loop when no dispatch is needed.
 * A cancelled job resumes it with its cancellation exception instead.
 */
@InternalApi
internal fun <T> Continuation<T>.resumeDirect(result: Result<T>) {
    if (this is BlockingDispatcher) {
        val state = result.toState()
        when {
            // State and mode 1 are stored before dispatch, so the dispatched run sees the result.
            dispatcher.isDispatchNeeded(context) -> {
                this.state = state
                resumeMode = 1
                dispatcher.dispatch(context, this)
            }
            else -> executeUnconfined(this, state, 1) {
                val job = context[ParentJob]
                // A parent job that is no longer active resumes with its cancellation exception
                // instead of the result.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    resumeWith(Result.failure(cause))
                } else {
                    val currentContext = context
                    // Thread context is installed around the resume and restored in finally, even
                    // if the resume throws.
                    val oldValue = updateThreadContext(currentContext, countOrElement)
                    try {
                        delegate.resumeWith(result)
                    } finally {
                        restoreThreadContext(currentContext, oldValue)
                    }
                }
            }
        }
    } else {
        resumeWith(result)
    }
}

/**
 * Resumes with Unit; returns true when queued, false when yielding or after running inline.
 */
internal fun BlockingDispatcher<Unit>.tryResumeUnconfined(): Boolean {
    val eventLoop = EventLoopHolder.eventLoop
    return if (eventLoop.shouldYield()) {
        false
    } else if (eventLoop.isUnconfinedLoopActive()) {
        state = Unit
        resumeMode = 1
        eventLoop.dispatchUnconfined(this)
        true
    } else {
        eventLoop.incrementUseCount(unconfined = true)
        try {
            run()
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            handleFatalException(e, null)
        } finally {
            eventLoop.decrementUseCount(unconfined = true)
        }
        false
    }
}
