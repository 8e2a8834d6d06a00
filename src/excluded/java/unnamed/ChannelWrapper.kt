/*
 * Combines a coroutine scope and an element sender, and exposes the underlying sender.
 */
package unnamed

@ExperimentalApi
interface ChannelWrapper<E> : CoroutineScope, ElementSender<E> {
    val channel: ElementSender<E>
}
