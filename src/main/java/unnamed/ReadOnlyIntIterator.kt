package unnamed

@Deprecated("This class is not going to be stabilized and is to be removed soon.", ReplaceWith(""), DeprecationLevel.ERROR)
@SinceKotlin("1.3")
abstract class ReadOnlyIntIterator : Iterator<UInt> {
    abstract fun nextIndex(): UInt

    /**
     * next is final, so it always goes through nextInt to nextIndex, the only member subclasses
     * implement.
     */
    override final fun next(): UInt = nextInt()

    /**
     * Returns the next element in the iteration without boxing.
     */
    fun nextInt(): UInt = nextIndex()
}
