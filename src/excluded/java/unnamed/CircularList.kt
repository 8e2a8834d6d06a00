/*
 * Read-only list view that reads the wrapped list at the index given by reverseElementIndex for
 * each requested index.
 */
package unnamed

open class CircularList<T>(private val delegate: List<T>) : AbstractList<T>() {
    override val size: Int
        get() = delegate.size

    override fun get(index: Int): T = delegate[reverseElementIndex(index)]
}
