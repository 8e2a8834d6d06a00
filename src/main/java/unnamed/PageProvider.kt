/*
 * Extends TypedIterable with two index lookups, pageAt and pageOf, each of which returns a
 * TypedIterable of the same element type T.
 */
package unnamed

interface PageProvider<T> : TypedIterable<T> {
    fun pageAt(index: Int): TypedIterable<T>

    fun pageOf(index: Int): TypedIterable<T>
}
