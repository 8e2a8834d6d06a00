package unnamed

@Deprecated(
    "This class is not going to be stabilized and is to be removed soon.",
    level = DeprecationLevel.ERROR
)
@SinceKotlin("1.3")
abstract class ShortValueIterator : Iterator<ShortValue> {
    /**
     * Final, so subclasses supply elements only through nextShort.
     */
    override final fun next() = nextShort()

    /** Returns the next element in the iteration without boxing. */
    abstract fun nextShort(): ShortValue
}
