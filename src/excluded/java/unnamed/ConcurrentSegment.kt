package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * An abstract base class for segments, representing a node in
 * a concurrent data structure's linked list of segments.
 * This class extends [SegmentBase] and maintains an atomic
 * `cleanedAndPointers` counter used for tracking cleanup
 * and reference counts.
 *
 * @param S The type of the segment, extending [ConcurrentSegment].
 * @param id Unique identifier of this segment.
 * @param prev Reference to the previous segment in the linked list.
 * @param pointers An initial number of pointers referencing this segment.
 */
@Suppress("NAME_SHADOWING", "MemberVisibilityCanBePrivate", "CanBeParameter")
internal abstract class ConcurrentSegment<S : ConcurrentSegment<S>>(
    val id: Long,
    prev: S?,
    pointers: Int
) : SegmentBase<S>(prev) {
    /**
     * The upper 16 bits represent the number of pointers to this segment;
     * the lower 16 bits represent the number of cleaned slots in the segment.
     * Thus, when all slots are cleaned and there are no pointers to the segment,
     * the whole value is equal to [segmentSize].
     */
    @Volatile
    @Suppress("FieldMayBeFinal")
    private var cleanedAndPointers: Int = pointers shl 16

    /**
     * The number of slots, compared against [cleanedAndPointers].
     */
    abstract val segmentSize: Int

    /**
     * Dead means no pointers and every slot cleaned, since the packed value then equals
     * segmentSize exactly.
     */
    override fun isDead() = cleanedAndPointers == segmentSize && !isRemoved

    /**
     * Increments the number of cleaned slots and removes the segment
     * once all slots are cleaned and no pointers to it remain.
     */
    fun acquire() {
        // Increment the number of cleaned slots
        val p = pointersUpdater.incrementAndGet(this)
        // Remove this segment if needed.
        if (p == segmentSize && !isRemoved) remove()
    }

    /**
     * Unless all slots are cleaned and no pointers remain,
     * increments the number of pointers and returns `true`,
     * otherwise returns `false` without incrementing.
     */
    fun tryAcquire(): Boolean {
        var curState: Int
        do {
            curState = cleanedAndPointers
            // A dead segment must never gain a pointer again; the loop repeats only when the CAS
            // loses a race.
            if (curState == segmentSize && !isRemoved)
                return false
            // Adding 65536 (1 shl 16) raises the pointer count in the upper bits by one and leaves
            // the cleaned count unchanged.
            val updated = curState + 65536
        } while (!pointersUpdater.compareAndSet(this, curState, updated))
        return true
    }

    /**
     * Decrements the number of pointers and returns whether
     * all slots are cleaned and no pointers remain.
     */
    fun release(): Boolean {
        // getAndAdd returns the value before the decrement, so one pointer is subtracted again to
        // test the new state.
        val updated = pointersUpdater.getAndAdd(this, -65536)
        return updated - 65536 == segmentSize && !isRemoved
    }
    companion object {

        /**
         * A field updater avoids an extra atomic object per segment; the name must match the
         * volatile property.
         */
        private val pointersUpdater = AtomicIntegerFieldUpdater.newUpdater(
            ConcurrentSegment::class.java,
            "cleanedAndPointers"
        )
    }
}
