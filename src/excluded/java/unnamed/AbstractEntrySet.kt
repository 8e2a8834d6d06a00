/*
 * Set of map entries whose contains and remove answer false for any non-entry argument and
 * otherwise hand off to hasEntry and removeEntry.
 */
package unnamed

abstract class AbstractEntrySet<E : Map.Entry<K, V>, out K, out V> :
    AbstractMutableSetBase<E>() {

    final override fun contains(o: Any?): Boolean {
        if (o !is Map.Entry<*, *>) return false
        else return containsEntry(o as E)
    }

    fun containsEntry(element: E): Boolean = hasEntry(element)

    abstract fun hasEntry(entry: Map.Entry<@UnsafeVariance K, @UnsafeVariance V>): Boolean

    final override fun remove(o: Any?): Boolean {
        if (o !is Map.Entry<*, *>) return false
        else return removeEntry(o)
    }

    /**
     * By default this falls back to the base set's own removal, and overriding it changes what
     * remove does.
     */
    open fun removeEntry(entry: Map.Entry<*, *>): Boolean = super.remove(entry)
}
