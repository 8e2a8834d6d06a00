/*
 * Runs a coroutine bound to a channel, passing its cancellation on to that channel and reporting
 * uncaught exceptions to the context.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel2<E>,
    active: Boolean
) : AbstractChannelCoroutine<E>(parentContext, channel, active), ChannelScope<E> {
    override fun onCancelled(cause: Throwable?) {
        // A null cause cancels plainly, a CancellationException passes through, and other failures
        // are wrapped, so the channel always receives a cancellation exception.
        channel.cancel(
            when {
                cause == null -> null
                cause is CancellationException -> cause
                else -> CoroutineExceptions.createCancellationException(
                    "${this.classSimpleName} was cancelled",
                    cause
                )
            }
        )
    }

    override fun handleException(exception: Throwable): Boolean {
        ExceptionHandlerUtils.handleUncaught(context, exception)
        return true
    }
}
