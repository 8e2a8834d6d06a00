/*
 * Pairs each element of the wrapped iterator with a zero-based running index.
 */
package unnamed

/**
 * 将迭代器包装为返回 [IndexedValue] 的迭代器。
 */
class IndexingIterator<out T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): IndexedValue<T> {
        // The index advances before the inner next call, so the third element gets 2; past
        // Int.MAX_VALUE it wraps negative.
        val current = index++
        // 下标溢出为负数时抛出异常
        if (current < 0) {
            throwIndexOverflow()
        }
        return IndexedValue(current, iterator.next())
    }
}
