/*
 * Hands out each element of a float array in order, one per call to d.
 */
package unnamed

import java.util.NoSuchElementException

class FloatArrayIterator(private val array: FloatArray) : rd3() {
    private var index = 0
    override fun hasNext() = index < array.size
    override fun d(): Float {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the failed increment so index stays at the array size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
