/*
 * Function object that maps an item holder to its value.
 */
package unnamed

private object ItemValueSelector : (ItemHolder) -> Any? {
  override fun invoke(it: ItemHolder) = it.value
}
