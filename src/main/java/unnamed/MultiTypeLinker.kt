package unnamed

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.JavaClassLinker
import com.drakeet.multitype.Linker

/**
 * A simple [Linker] implementation using Java [Class]
 **/
class MultiTypeLinker<T> private constructor(
  private val linker: JavaClassLinker<T>,
  private val delegates: Array<out ItemViewDelegate<T, *>>,
) : Linker<T> {

  /**
   * find the index of item in [MultiTypeLinker.delegates]
   *
   * @param item item
   * @return index in delegates
   */
  override fun index(position: Int, item: T): Int {
    val index = linker.index(position, item)
    // Exact runtime class match, not subclass; with duplicate classes the first delegate wins.
    val idx = delegates.indexOfFirst {
      index == it::class.java
    }
    // A class with no registered delegate throws instead of returning -1.
    if (idx == -1) {
      throw IndexOutOfBoundsException(
        "The delegates'(${delegates.contentToString()}) you registered do not contain this ${index.name}."
      )
    }
    // The index is the delegate's array position, so reordering delegates changes every index.
    return idx
  }

  companion object {
    /**
     * create a MultiTypeLinker
     *
     * @param javaClassLinker type linker
     * @param delegates delegates, the order of elements cannot be changed unless you
     * modify [index] synchronously
     * @return Linker<T>
     */
    fun <T> create(
      javaClassLinker: JavaClassLinker<T>,
      delegates: Array<out ItemViewDelegate<T, *>>,
    ): Linker<T> {
      return MultiTypeLinker(javaClassLinker, delegates)
    }
  }
}
