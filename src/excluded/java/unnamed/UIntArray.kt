package unnamed

/** An array of unsigned integers. */
@SinceKotlin("1.3")
@ExperimentalUnsignedTypes
@JvmInline
value class UIntArray
@PublishedApi
internal constructor(@PublishedApi internal val storage: IntArray) : Collection<UInt> {

    /**
     * Creates a new array of the specified [size], with all elements initialized to zero.
     */
    constructor(size: Int) : this(IntArray(size))

    /** Returns the element at the given [index]. */
    operator fun get(index: Int): UInt = storage[index].toUInt()

    /** Sets the element at the given [index] to the specified [value]. */
    operator fun set(index: Int, value: UInt) {
        // The bit pattern is kept, so values above Int.MAX_VALUE are stored as negative ints; for
        // example, 4294967295u is stored as -1.
        storage[index] = value.toInt()
    }

    /** Returns the size of the array. */
    override val size: Int get() = storage.size

    /** Creates an iterator over the elements of the array. */
    override operator fun iterator(): Iterator<UInt> = ArrayIterator(storage)

    class ArrayIterator(private val array: IntArray) : UIntIterator() {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        // Throws NoSuchElementException carrying the current index once the array is exhausted.
        override fun nextUInt(): UInt =
            if (index < array.size) array[index++].toUInt() else throw NoSuchElementException(index.toString())
    }

    /** Returns `true` if the array contains the specified [element]. */
    override fun contains(element: UInt): Boolean = storage.contains(element.toInt())

    // Elements are checked with "is UInt" at runtime, so a mistyped collection yields false
    // instead of a cast failure.
    override fun containsAll(elements: Collection<UInt>): Boolean =
        (elements as Collection<*>).all { it is UInt && storage.contains(it.toInt()) }

    /** Returns `true` if the array is empty. */
    override fun isEmpty(): Boolean = this.storage.size == 0
}
