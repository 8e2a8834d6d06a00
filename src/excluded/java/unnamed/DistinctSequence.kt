/*
 * Wraps a source iterable so that each iteration passes its iterator and the key selector to
 * DistinctByIterator.
 */
package unnamed

internal class DistinctSequence<T, K>(
    private val source: TypedIterable<T>,
    private val keySelector: Function1<T, K>
) : TypedIterable<T> {

    override fun iterator(): Iterator<T> = DistinctByIterator(source.iterator(), keySelector)
}
