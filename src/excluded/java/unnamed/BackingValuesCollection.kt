/*
 * Exposes the values of a BackingMap as a live collection: size, emptiness, membership, iteration,
 * removal and clear all go straight to the map, and adding a value throws because a value alone
 * has no key.
 */
package unnamed

internal class BackingValuesCollection<V>(val backing: BackingMap<*, V>) :
    AbstractSizedCollection<V>(), MutableCollection<V> {
    override fun count(): Int {
        return backing.size
    }

    override fun add(element: V): Boolean {
        throw UnsupportedOperationException()
    }

    override fun addAll(elements: Collection<V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: V): Boolean {
        return backing.containsValue(element)
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<V> {
        return backing.valuesIterator()
    }

    override fun remove(element: V) = backing.removeValue(element)

    override fun removeAll(elements: Collection<V>): Boolean {
        // The mutability check is called before the inherited removal, so it runs even when
        // elements is empty.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
