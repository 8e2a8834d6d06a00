/*
 * Iterates a long progression from first toward last by step.
 */
package unnamed

import java.util.NoSuchElementException

class LongRangeIterator(first: Long, private val last: Long, val step: Long) : LongIterator() {
    private var hasNextValue = if (step > 0) first <= last else first >= last
    private var next = if (hasNextValue) first else last
    override fun hasNext(): Boolean = hasNextValue
    override fun nextLong(): Long {
        val value = next
        // Reaching last ends the iteration, so 1 to 5 by 2 yields 1, 3, 5. An empty range starts
        // at last and throws.
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        } else {
            next += step
        }
        return value
    }
}
