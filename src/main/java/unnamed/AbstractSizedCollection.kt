package unnamed

import java.util.AbstractCollection

/**
 * Mutable collection whose size is supplied by [count]; subclasses implement [add], [count] and [iterator].
 */
@SinceKotlin("1.1")
abstract class AbstractSizedCollection<E> : AbstractCollection<E>() {

    /**
     * Final so that size always agrees with count().
     */
    final override val size: Int
        get() = count()

    abstract override fun add(element: E): Boolean
    abstract fun count(): Int
}
