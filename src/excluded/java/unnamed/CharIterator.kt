/*
 * Char iterator whose generic next() is fixed to delegate to nextChar().
 */
package unnamed

public abstract class CharIterator : Iterator<Char> {
    public abstract fun nextChar(): Char

    public override final fun next(): Char = nextChar()
}
