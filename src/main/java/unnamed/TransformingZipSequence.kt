package unnamed

/**
 * A sequence which returns the results of applying the transform to paired values of two sequences.
 */
class TransformingZipSequence<T1, T2, V>(
    private val sequence1: TypedIterable<T1>,
    private val sequence2: TypedIterable<T2>,
    private val transform: (T1, T2) -> V
) : TypedIterable<V> {
    /**
     * Each call starts fresh iterators over both sequences.
     */
    override fun iterator(): Iterator<V> = object : Iterator<V> {
        val iterator1 = sequence1.iterator()
        val iterator2 = sequence2.iterator()
        // Ends with the shorter sequence; leftover elements of the longer are ignored.
        override fun hasNext(): Boolean = iterator1.hasNext() && iterator2.hasNext()
        override fun next(): V = transform(iterator1.next(), iterator2.next())
    }
}
