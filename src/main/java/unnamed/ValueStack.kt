/*
 * Stores values in a fixed-size array whose index both push and pop advance, so after reset, pop
 * reads them back in push order.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ValueStack(val context: CoroutineContext, size: Int) {
    private val values = arrayOfNulls<Any>(size)
    private var index = 0

    fun push(value: Any?){
        values[index++] = value
    }
    fun reset() {
        index = 0
    }
    fun pop(): Any? {
        return values[index++]
    }
}
