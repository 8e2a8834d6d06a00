/*
 * Wraps an action that takes a zero-based position and a value as a `FlowCollector`; `emit` and
 * `invokeIndexed` share one counter, so mixing them still gives consecutive indices.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class IndexedValueCollector<T>(
    private val action: suspend (index: Int, value: T) -> Unit
) : FlowCollector<T> {
    private var index = 0
    override suspend fun emit(value: T) {
        // The post-increment hands out 0, 1, 2 and so on; past `Int.MAX_VALUE` the index wraps
        // negative, and the check below throws.
        val currentIndex = index++
        if (currentIndex < 0) throw ArithmeticException("Index overflow has happened")
        action(currentIndex, value)
    }

    suspend fun invokeIndexed(value: T) {
        val currentIndex = index++
        if (currentIndex < 0) throw ArithmeticException("Index overflow has happened")
        action(currentIndex, value)
    }
}
