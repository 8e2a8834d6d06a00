/*
 * Empty iterable whose page lookups return itself for any id, iterating nothing.
 */
package unnamed

internal object EmptyIterable : TypedIterable<Nothing>, PageProvider<Nothing> {

    override fun pageAt(id: Int) = this

    override fun pageOf(id: Int) = this

    override fun iterator(): Iterator<Nothing> {
        return EmptyIterator
    }
}
