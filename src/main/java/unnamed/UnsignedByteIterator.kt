package unnamed

/**
 * An iterator over a sequence of values of type `UByte`.
 */
@Deprecated("This class is not going to be stabilized and is to be removed soon.", level = DeprecationLevel.ERROR)
@SinceKotlin("1.3")
abstract class UnsignedByteIterator : Iterator<UByte> {
    /** Returns the next value in the sequence without boxing. */
    public abstract fun nextByte(): Byte
    
    /**
     * Final, so subclasses supply only nextByte; toUByte keeps the same bits.
     */
    public override final fun next(): UByte = nextByte().toUByte()
}
