/*
 * Implements a concurrent segment whose slots sit in an atomic reference array of
 * SegmentConfig.SEGMENT_SIZE entries, offering plain read and write, compare-and-set and swap
 * access by index.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

@Suppress("unused")
internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    ConcurrentSegment<SemaphoreSegment>(id, prev, pointers) {
    @JvmField
    val slots: AtomicReferenceArray<Any?> =
        AtomicReferenceArray(SegmentConfig.SEGMENT_SIZE)

    override val segmentSize: Int get() = SegmentConfig.SEGMENT_SIZE

    fun getSlot(index: Int) = slots[index]

    fun setSlot(index: Int, value: Any?) {
        slots[index] = value
    }

    fun casSlot(index: Int, expected: Any?, value: Any?) = slots.compareAndSet(index, expected, value)

    fun getAndSetSlot(index: Int, value: Any?) = slots.getAndSet(index, value)

    /**
     * The cleaned marker is written before acquire() counts the slot, so the segment can be
     * removed once all slots are cleaned and no pointers remain.
     */
    fun clearSlot(index: Int) {
        slots[index] = SegmentConfig.cleaned
        acquire()
    }

    /**
     * Returns the string representation of this segment
     * to simplify debugging.
     */
    override fun toString() = "SemaphoreSegment[id=${id}, hashCode=${hashCode()}]"
}
