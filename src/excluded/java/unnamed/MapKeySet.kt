/*
 * Presents the keys of a BackingMap as a MutableSet: size, lookups, iteration, clearing and
 * removal all go to the map, while add and addAll always throw UnsupportedOperationException.
 */
package unnamed

/** Key set view of a [BackingMap]; adding elements is not supported. */
internal class MapKeySet<E>(private val backing: BackingMap<E, *>) :
    SetBase<E>(), MutableSet<E> {

    override val size: Int get() = backing.size

    override fun add(element: E) = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>) = throw UnsupportedOperationException()

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E) = backing.containsKey(element)

    override fun isEmpty() = backing.isEmpty()

    override fun iterator() = backing.keysIterator()

    /**
     * A removeKey result of zero or more counts as removed, and a negative one gives false.
     */
    override fun remove(element: E) = backing.removeKey(element) >= 0

    override fun removeAll(elements: Collection<E>): Boolean {
        // Mutability is checked before any element is examined.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
