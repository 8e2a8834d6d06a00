package unnamed

/**
 * An array of values of type [UShort], backed by a [ShortArray].
 */
@JvmInline
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
value class UShortArray @PublishedApi internal constructor(@PublishedApi internal val storage: ShortArray) :
    Collection<UShort> {

    /**
     * Creates a new array of the specified [size], with all elements initialized to zero.
     */
    constructor(size: Int) : this(ShortArray(size))

    /**
     * Reads the same 16 bits as unsigned, so a stored -1 comes back as 65535.
     */
    operator fun get(index: Int): UShort = storage[index].toUShort()

    operator fun set(index: Int, value: UShort) {
        storage[index] = value.toShort()
    }

    override val size: Int get() = storage.size

    override fun iterator(): Iterator<UShort> = StorageIterator(storage)

    class StorageIterator(private val array: ShortArray) : UShortIterator() {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        // Past the end this throws with the index, the same as the array size.
        override fun nextUShort(): UShort =
            if (index < array.size) array[index++].toUShort() else throw NoSuchElementException(index.toString())
    }

    override fun contains(element: UShort): Boolean = storage.contains(element.toShort())

    override fun containsAll(elements: Collection<UShort>): Boolean =
        (elements as Collection<*>).all { it is UShort && storage.contains(it.toShort()) }

    override fun isEmpty(): Boolean = storage.size == 0
}
