/*
 * A queue for use across threads, built as a chain of QueueSegment objects, with _cur pointing at
 * the active segment. Every operation reads _cur and delegates to that segment. When the segment
 * reports it can do no more, the operation moves _cur to the next segment with a compare-and-set
 * and retries. A failed compare-and-set only means another thread already moved _cur, so the loop
 * just rereads it. The first segment is built with 8 and the single-consumer flag.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any = QueueSegment<E>(8, singleConsumer = singleConsumer)

    companion object {
        private val CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur") 
    }

    fun addLast(element: E): Boolean {
        while (true) {
            val currentSegment = this._cur as QueueSegment<E>
            when (currentSegment.tryAddLast(element)) {
                0 -> return true
                // Result code 2 ends the attempt with false rather than retrying.
                2 -> return false
                // the segment can take no more elements: move on to the next one and retry
                1 -> CUR_UPDATER.compareAndSet(this, currentSegment, currentSegment.nextSegment())
            }
        }
    }

    fun removeFirstOrNull(): E? {
        while (true) {
            val segment = this._cur as QueueSegment<E>
            val element = segment.popFirst()
            // FROZEN is a sentinel, not an element; it makes the loop advance to the next segment
            // and try again.
            if (element !== QueueSegment.FROZEN) {
                @Suppress("UNCHECKED_CAST")
                return element as E?
            }
            CUR_UPDATER.compareAndSet(this, segment, segment.nextSegment())
        }
    }

    fun close() {
        while (true) {
            val segment = this._cur as QueueSegment<E>
            if (segment.closeSegment()) return
            CUR_UPDATER.compareAndSet(this, segment, segment.nextSegment())
        }
    }

    val isClosed: Boolean get() = (_cur as QueueSegment<E>).isClosedSegment()

    @Suppress("UNCHECKED_CAST")
    val isEmpty: Boolean get() = (_cur as QueueSegment<E>).isEmptySegment()

    @Suppress("UNCHECKED_CAST")
    val size: Int get() = (_cur as QueueSegment<E>).segmentSize()

    fun <R : Any> map(transform: (E) -> R): List<R> = (_cur as QueueSegment<E>).mapSegment(transform)
}
