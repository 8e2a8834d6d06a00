/*
 * Static helpers that walk an iterator with a callback or wrap it in an IndexingIterator.
 */
package unnamed

open class IteratorUtils {
    companion object {
        @JvmStatic
        public inline fun <T> forEachItem(iterator: Iterator<T>, operation: (T) -> Unit): Unit {
            // Consumes the iterator, so afterwards hasNext is false and a second call on the same
            // iterator runs nothing.
            while (iterator.hasNext()) operation(iterator.next())
        }

        @JvmStatic
        private inline fun <T> castIterator(iterator: Iterator<T>): Iterator<T> = iterator

        @JvmStatic
        public fun <T> withIndex(iterator: Iterator<T>): Iterator<IndexedValue<T>> {
            return IndexingIterator(iterator)
        }
    }
}
