/*
 * Iterates a stepped integer progression from first toward last, with last as the final element.
 */
package unnamed

import java.util.NoSuchElementException

internal class IntRangeIterator(first: Int, last: Int, val step: Int) : IntIterator() {
  private val last: Int = last
  private var hasMore: Boolean = if (step > 0) first <= last else first >= last
  private var next: Int = if (hasMore) first else last

  override fun hasNext(): Boolean {
    return hasMore
  }

  override fun nextInt(): Int {
    val value = next
    // Iteration stops only when a value equals last exactly, so last must be reachable from first
    // in whole steps.
    if (value == last) {
      if (!hasMore) throw NoSuchElementException()
      hasMore = false
    }
    else {
      next = value + step
    }
    return value
  }
}
