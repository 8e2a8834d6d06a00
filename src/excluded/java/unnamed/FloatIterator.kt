package unnamed

/**
 * An iterator over a sequence of values of type `Float`.
 */
public abstract class FloatIterator : Iterator<Float> {
    /**
     * Final so subclasses implement only nextFloat; this path boxes each value.
     */
    override final fun next() = nextFloat()

    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextFloat(): Float
}
