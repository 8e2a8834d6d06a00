/*
 * Abstract mutable list built on java.util.AbstractList; subclasses supply size, indexed add,
 * removeAt and set.
 */
package unnamed

@SinceKotlin("1.1")
public abstract class BaseMutableList<E> : java.util.AbstractList<E>(), MutableList<E> {
    abstract override val size: Int

    abstract override fun add(index: Int, element: E)

    abstract override fun removeAt(index: Int): E

    abstract override fun set(index: Int, element: E): E
}
