/*
 * Yields the integers from first toward last, moving by step. The flag records whether a value
 * remains; an empty range starts with the flag false and next set to last.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * Iterator over the values from first to [last], moving by step.
 */
@SinceKotlin("1.3")
class IntProgressionIterator(first: Int, private val last: Int, step: Int) : ReadOnlyIntIterator() {
    private var hasNextFlag = if (step > 0) first.compareWith(last) <= 0 else first.compareWith(last) >= 0
    private val step = step.wrapInt()
    private var next = if (hasNextFlag) first else last

    override fun nextIndex(): Int {
        val next = next
        // Reaching last returns it once and clears the flag; a further call throws.
        if (next == last) {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        } else {
            this.next = (next + step).wrapInt()
        }
        return next
    }

    override operator fun hasNext(): Boolean {
        return hasNextFlag
    }

}
