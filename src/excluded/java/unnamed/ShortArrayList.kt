/*
 * Collects shorts into a backing array sized at construction; add writes at the inherited position
 * then advances it.
 */
package unnamed

class ShortArrayList(size: Int) : SpreadArrayBuilder<ShortArray>(size) {
  private val elements: ShortArray = ShortArray(size)

  fun add(data: Short) {
    elements[position++] = data
  }

  override fun ShortArray.getSize(): Int = size

  fun toArray(): ShortArray = toArray(elements, ShortArray(size()))
}
