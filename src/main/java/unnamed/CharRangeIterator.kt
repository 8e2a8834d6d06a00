/*
 * Iterates chars from first toward last by step and stops after yielding last; an empty range
 * starts with notDone false, so nextChar throws.
 */
package unnamed

import java.util.NoSuchElementException

class CharRangeIterator(
  first: Char,
  last: Char,
  val step: Int
) : CharIterator() {
  private val last = last.code

  private var next: Int = if (step > 0) {
    if (first > last) this.last else first.code
  } else {
    if (first < last) this.last else first.code
  }

  private var notDone = if (step > 0) first <= last else first >= last

  override fun hasNext(): Boolean = notDone

  override fun nextChar(): Char {
    val value = next
    // Stops only on exact equality with last, so the step must land on it: 'a' to 'e' with step 2
    // yields a, c, then e, and then ends.
    if (value == last) {
      if (!notDone) throw NoSuchElementException()
      notDone = false
    } else {
      next += step
    }
    return value.toChar()
  }
}
