/*
 * Resumes a dispatched task in one of three ways, chosen by an integer mode. resumeWithMode hands
 * the task to its dispatcher when the mode and delegate allow it and the dispatcher wants to
 * dispatch. If the dispatcher declines, the task runs on the thread's unconfined event loop
 * through runUnconfinedEventLoop, which then calls resumeUsingMode with MODE_DIRECT. In every
 * other case resumeUsingMode resumes the delegate directly. resumeUsingMode turns the task's taken
 * state into a success or failure Result before resuming.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

fun <T> DispatchedTask<T>.resumeWithMode(mode: Int) {
    val delegate = delegate
    // The mode must be MODE_ATOMIC or MODE_CANCELLABLE and must match the task's own resumeMode on
    // cancellability; for example, mode 1 with a resumeMode of 0 skips dispatch and resumes
    // directly.
    if (mode.isDispatchedMode && delegate is DispatchedContinuation<*> &&
        mode.isCancellableMode == resumeMode.isCancellableMode
    ) {
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeInEventLoop()
        }
    } else {
        resumeUsingMode(delegate, mode)
    }
}

fun <T> DispatchedTask<T>.resumeUsingMode(delegate: Continuation<T>, useMode: Int) {
    // The state is taken exactly once here, and a non-null exceptional result decides the failure
    // branch.
    val state: Any? = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = when {
        exception != null -> {
            // Stack-trace recovery applies only when it is enabled and the delegate is a
            // CoroutineStackFrame.
            val realException = if (recoverStackTraces && delegate is CoroutineStackFrame) {
                exception.recoverStackTrace(delegate)
            } else {
                exception
            }
            Result.failure(realException)
        }
        else -> Result.success(getSuccessfulResult(state))
    }
    when (useMode) {
        MODE_ATOMIC -> delegate.resumeWith(result)
        MODE_CANCELLABLE -> delegate.resumeCancellableWith(result)
        MODE_DIRECT -> {
            // Resume in place with the continuation's thread context installed
            val dispatched = delegate as DispatchedContinuation<T>
            val context = dispatched.context
            val oldValue = updateThreadContext(context, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        }
        else -> error("Invalid mode $useMode")
    }
}

/**
 * Runs only after the dispatcher has declined to dispatch.
 */
private fun DispatchedTask<*>.resumeInEventLoop() {
    val eventLoop = EventLoopHolder.getEventLoop()
    // With a non-empty queue the task is handed to the loop; otherwise it runs here and the queue
    // is drained.
    if (!eventLoop.isUnconfinedQueueEmpty) {
        eventLoop.dispatchUnconfined(this)
    } else {
        runUnconfinedEventLoop(eventLoop) {
            resumeUsingMode(delegate, MODE_DIRECT)
        }
    }
}

fun Continuation<*>.resumeWithException(exception: Throwable) {
    // Applies the same stack-trace recovery as the failure branch of resumeUsingMode.
    val finalException = if (recoverStackTraces && this is CoroutineStackFrame)
        exception.recoverStackTrace(this) else exception
    resumeWith(Result.failure(finalException))
}

inline fun DispatchedTask<*>.runUnconfinedEventLoop(
    eventLoop: EventLoop,
    block: () -> Unit
) {
    // The use count is always decremented in finally, so it stays balanced even when the block or
    // the queue throws.
    eventLoop.incrementUseCount(true)
    try {
        block()
        // Keeps processing queued unconfined events until processUnconfinedEvent returns false,
        // which drains the queue.
        while (true) {
            if (!eventLoop.processUnconfinedEvent()) break
        }
    } catch (e: Throwable) {
        // A throwable from the block or from any queued event is handled here and is not rethrown.
        handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(true)
    }
}

val Int.isCancellableMode get() = this == MODE_CANCELLABLE
/**
 * True only for 0 and 1, so MODE_DIRECT (2) never dispatches.
 */
val Int.isDispatchedMode
    get() = this == MODE_ATOMIC || this == MODE_CANCELLABLE

const val MODE_ATOMIC = 0
const val MODE_CANCELLABLE = 1
const val MODE_DIRECT = 2
