/*
 * Channel actor whose job-exception hook reports a ScopedFlowCancellationException as handled and
 * hands every other cause to cancelWithCause, returning its result.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelCloseAwareCoroutine<T>(
    parentContext: CoroutineContext,
    channel: Channel2<T>,
) : ChannelActor<T>(parentContext, channel) {
    override fun handleJobException(cause: Throwable): Boolean {
        return if (cause is ScopedFlowCancellationException) {
            true
        } else {
            cancelWithCause(cause)
        }
    }
}
