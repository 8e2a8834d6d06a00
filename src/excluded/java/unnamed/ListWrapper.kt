/*
 * Presents delegate as a mutable list in which every indexed read, write, insert and removal is
 * first remapped through an index function, while size and clear pass straight through.
 */
package unnamed

internal class ListWrapper<T>(
    private val delegate: MutableList<T>,
) : BaseMutableList<T>() {

    override val size: Int
        get() = delegate.size

    /**
     * Insertion maps through reversePositionIndex, not reverseElementIndex, so inserts and element
     * access use separate mappings.
     */
    override fun add(index: Int, element: T) {
        this.delegate.add(reversePositionIndex(index), element)
    }

    override fun clear() {
        this.delegate.clear()
    }

    override fun removeAt(index: Int): T {
        return this.delegate.removeAt(reverseElementIndex(index))
    }

    override fun get(index: Int): T {
        return this.delegate[reverseElementIndex(index)]
    }

    override fun set(index: Int, element: T): T {
        return this.delegate.set(reverseElementIndex(index), element)
    }

}
