/*
 * Wraps a Flow as a ChannelFlowOperator. Each copy keeps the same flow with a new context and
 * capacity, and collecting forwards straight to that flow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ChannelFlowOperatorImpl<T>(
    flow: Flow<T>,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel2.OPTIONAL_CHANNEL
) : ChannelFlowOperator<T, T>(flow, context, capacity) {

    /**
     * Returns a fresh instance rather than changing this one, so the source flow is shared.
     */
    override fun produceChannel(context: CoroutineContext, capacity: Int): ChannelFlow<T> {
        return ChannelFlowOperatorImpl(flow, context, capacity)
    }

    override suspend fun collectTo(collector: FlowCollector<in T>) {
        flow.collect(collector)
    }
}
