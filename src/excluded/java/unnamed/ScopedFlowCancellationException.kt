/*
 * Cancellation for a scoped-flow child; a stack trace is captured only under
 * DebugFlags.STACK_TRACE_RECOVERY, otherwise it is left empty.
 */
package unnamed

import java.util.concurrent.CancellationException

class ScopedFlowCancellationException : CancellationException("Child of the scoped flow was cancelled") {
    override fun fillInStackTrace(): Throwable {
        return if (DebugFlags.STACK_TRACE_RECOVERY) {
            super.fillInStackTrace()
        } else {
            stackTrace = emptyArray()
            this
        }
    }
}
