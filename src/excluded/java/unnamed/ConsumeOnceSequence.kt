package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * A [TypedIterable] wrapper that ensures the underlying sequence can be consumed (iterated) only once.
 *
 * Once [iterator] is called, the reference to the underlying sequence is cleared, and any subsequent attempts to
 * access it will throw [IllegalStateException].
 */
class ConsumeOnceSequence<out T>(sequence: TypedIterable<T>) : TypedIterable<T> {
    /**
     * Atomic so that concurrent iterator() calls cannot both obtain the sequence.
     */
    private val source = AtomicReference<TypedIterable<T>?>(sequence)

    /**
     * Returns an iterator over the elements of the sequence.
     *
     * @return An iterator over the sequence.
     * @throws IllegalStateException if the sequence has already been consumed.
     */
    override fun iterator(): Iterator<T> {
        // Read and clear happen in one step; every later call, from any thread, sees null and
        // throws.
        val sequence = source.getAndSet(null)
            ?: throw IllegalStateException("This sequence can be consumed only once.")

        return sequence.iterator()
    }

}
