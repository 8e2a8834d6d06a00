/*
 * Factory returning a new two-element list, itemA then itemB, on each call.
 */
package unnamed

class ItemListSupplier : Factory<List<GuideConfig>> {

  override fun create(): List<GuideConfig> {
    return listOf(
      itemA,
      itemB
    )
  }
}
