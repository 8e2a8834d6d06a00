/*
 * Wraps a LongArray as an unsigned collection: each ULong is stored in the same 64 bits as a Long,
 * and reads and writes convert between the two without changing the bits.
 */
package unnamed

import kotlin.jvm.JvmInline

@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
@JvmInline
value class ULongArray
@PublishedApi
internal constructor(
    @PublishedApi
    internal val storage: LongArray
) : Collection<ULong> {
    constructor(size: Int) : this(LongArray(size))

    // Reinterprets the stored bits, so a stored -1L reads back as 18446744073709551615.
    operator fun get(index: Int): ULong = storage[index].toULong()

    operator fun set(index: Int, value: ULong) {
        storage[index] = value.toLong()
    }

    override val size: Int get() = storage.size

    override fun contains(element: ULong): Boolean {
        return storage.contains(element.toLong())
    }

    override fun containsAll(elements: Collection<ULong>): Boolean {
        // Widening to Collection<*> lets the is-check reject elements that are not ULong instead
        // of failing on the conversion; an empty collection gives true.
        return (elements as Collection<*>).all { it is ULong && storage.contains(it.toLong())}
    }

    override fun isEmpty(): Boolean = this.storage.isEmpty()

    override fun iterator(): Iterator<ULong> = StorageIterator(storage)

    class StorageIterator(private val array: LongArray) : UnsignedLongIterator() {
        private var index = 0
        override fun hasNext()= index < array.size
        // Past the end this throws NoSuchElementException with the current index, which equals the
        // array size.
        override fun nextValue(): ULong =
            if (index < array.size) array[index++].toULong() else throw NoSuchElementException(index.toString())
    }
}
