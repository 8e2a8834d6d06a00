/*
 * Exposes a ReceiveChannel as a ChannelFlow that either reads the channel directly or goes through
 * the base class's buffered path. When consume is true, the routes that start reading pass through
 * markConsumed: collect in direct mode, produce and broadcastImpl. A second start on the same
 * instance then fails with IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

// A capacity of -3 means the source channel is used directly, without a buffering channel of its own.
class ConsumingChannelFlow<T>(
    private val channel: ReceiveChannel<T>,
    private val consume: Boolean,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = -3
) : ChannelFlow<T>(context, capacity) {
    private companion object {
        /**
         * Updates the volatile consumed field atomically; newUpdater throws at class load if no
         * field by that name exists.
         */
        private val CONSUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ConsumingChannelFlow::class.java, "consumed")
    }

    @Volatile
    private var consumed = 0

    private fun markConsumed() {
        if (consume)
            // getAndSet returns the previous value, which is 0 only for the first caller, so only
            // that caller passes check; when consume is false nothing is recorded.
            check(CONSUMED_UPDATER.getAndSet(this@ConsumingChannelFlow, 1) == 0) {
                "ReceiveChannel.consumeAsFlow can be collected just once"
            }
    }

    override suspend fun collect(collector: FlowCollector<T>) {
        if (capacity == -3) {
            markConsumed()
            // With consume true, emitAll cancels the channel once collection ends; with false the
            // channel is left open.
            collector.emitAll(channel, consume)
        } else {
            super.collect(collector)
        }
    }

    override fun additionalToStringProps(): String = "channel=$channel, "

    override fun produce(
        scope: CoroutineScope,
        start: CoroutineStart
    ): BroadcastChannel<T> {
        markConsumed()
        return super.produce(scope, start)
    }

    override suspend fun collectTo(scope: ChannelWrapper<T>) =
        SendingCollector(scope).emitAll(channel, consume)

    /**
     * Fusion yields a new instance over the same channel and consume flag, carrying the merged
     * context and capacity.
     */
    override fun create(context: CoroutineContext, capacity: Int): ChannelFlow<T> =
        ConsumingChannelFlow(channel, consume, context, capacity)

    override fun broadcastImpl(scope: CoroutineScope): ReceiveChannel<T> {
        markConsumed()
        return if (capacity == -3) channel
        else super.broadcastImpl(scope)
    }
}
