/*
 * Exposes the entries of a BackingMap as a mutable set view. Size, emptiness, lookup, removal,
 * clearing and iteration all delegate to the backing map, so changes made through the view show up
 * in the map. Adding entries is rejected with UnsupportedOperationException.
 */
package unnamed

internal class EntrySetView<K : Any, V : Any>(val backing: BackingMap<K, V>) :
    EntrySetImpl<MutableMap.MutableEntry<K, V>, K, V>() {
    override val size: Int
        get() = backing.size

    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() = backing.clear()

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>) = backing.containsAllEntries(elements)

    override fun hasEntry(element: Map.Entry<K, V>) = backing.containsEntry(element)

    override fun removeEntry(element: MutableMap.MutableEntry<*, *>): Boolean =
        backing.removeMatchingEntry(element)

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = backing.entriesIterator()

    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        // ensureMutable runs before the inherited bulk removal, so the backing map's mutability
        // check happens before any element is touched.
        backing.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }
}
