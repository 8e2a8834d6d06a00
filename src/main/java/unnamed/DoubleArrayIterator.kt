/*
 * Iterates a DoubleArray by index without boxing.
 */
package unnamed

import java.util.NoSuchElementException

class DoubleArrayIterator(private val array: DoubleArray) : DoubleIterator() {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so the index stays at the array size after an exhausted call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
