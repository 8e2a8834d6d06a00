/*
 * Predicate that is true when its argument is in the wrapped collection.
 */
package unnamed

private class ListContainsPredicate(private val collection: Collection<Any?>) : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean = collection.contains(p1)
}
