/*
 * An iterator over shorts whose generic next delegates to the subclass's nextShort.
 */
package unnamed

internal abstract class AbstractShortIterator : Iterator<Short> {
    override final fun next() = nextShort()
    public abstract fun nextShort(): Short
}
