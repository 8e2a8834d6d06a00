/*
 * Keeps a mutable set of elements as the keys of a BackingMap, to which size, lookup, add, remove,
 * clear and iteration delegate. The bulk operations first call ensureMutable and then run the
 * inherited loops. build marks the map built and returns the same object typed as Set, and only a
 * built set can be serialized.
 */
package unnamed

import java.io.NotSerializableException
import java.io.Serializable

/**
 * Mutable [Set] backed by a [BackingMap]; [build] marks the backing map as built.
 */
internal class BuildableSet<E>(
    private val backingMap: BackingMap<E, *>
) : AbstractMutableSetBase<E>(), Set<E>, Serializable {

    /**
     * Creates an empty set.
     */
    constructor() : this(BackingMap())

    /**
     * Creates an empty set with the specified [initialCapacity].
     */
    constructor(initialCapacity: Int) : this(BackingMap(initialCapacity))

    override val size: Int get() = backingMap.size

    /**
     * Returns true only when putIndex gives a non-negative index, so a negative result means the
     * element was not added.
     */
    override fun add(element: E): Boolean = backingMap.putIndex(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // Runs the check before delegating, so it happens even for an empty collection, where
        // super.addAll would call add zero times.
        backingMap.ensureMutable()
        return super.addAll(elements)
    }

    override fun clear(): Unit = backingMap.clear()

    override fun contains(element: E): Boolean = backingMap.containsKey(element)

    /**
     * Returns this instance, not a copy, so later changes made through a kept reference show in
     * the returned set.
     */
    fun build(): Set<E> {
        backingMap.markBuilt()
        return this
    }

    override fun isEmpty(): Boolean = backingMap.isEmpty()

    override fun iterator(): MutableIterator<E> = backingMap.keysIterator()

    override fun remove(element: E): Boolean = backingMap.removeKeyIndex(element) >= 0

    override fun removeAll(elements: Collection<E>): Boolean {
        backingMap.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backingMap.ensureMutable()
        return super.retainAll(elements)
    }

    @Throws(NotSerializableException::class)
    private fun writeReplace(): Any {
        // Java serialization writes the object returned here in place of the set; until build is
        // called it is refused with NotSerializableException.
        if (!backingMap.isBuilt()) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return SetSerialForm(this, 1)
    }
}
