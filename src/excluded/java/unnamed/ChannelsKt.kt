package unnamed

/**
 * Sends [element] to [channel], blocking the calling thread when it can't be offered right away.
 */
@Throws(InterruptedException::class)
internal fun <E> sendBlocking(channel: ElementSender<in E>, element: E) {
    // If offer succeeds, runBlocking is never started and the thread does not wait.
    if (channel.offer(element)) return
    return runBlocking { channel.sendElement(element) }
}
