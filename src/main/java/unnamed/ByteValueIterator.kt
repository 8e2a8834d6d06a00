/*
 * Iterator of Byte whose next is fixed to delegate to the subclass's nextByte.
 */
package unnamed

abstract class ByteValueIterator : Iterator<Byte> {
    abstract fun nextByte(): Byte

    final override fun next() = nextByte()
}
