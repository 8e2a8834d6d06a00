/*
 * Walks an array front to back. Past the end, next steps the index back and throws
 * NoSuchElementException in place of the array's exception.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over an array.
 */
class ArrayIterator<out T> (val array: Array<out T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
