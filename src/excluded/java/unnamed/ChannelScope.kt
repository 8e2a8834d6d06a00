/*
 * A coroutine scope that is also a receive channel and exposes its channel.
 */
package unnamed

@ObsoleteCoroutinesApi
interface ChannelScope<E> : CoroutineScope, ReceiveChannel<E> {

    val channel: Channel<E>
}
