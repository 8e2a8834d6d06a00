/*
 * Predicate true for any non-null value and false for null.
 */
package unnamed

private object InstanceOfObjectPredicate : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean = p1 is Any
}
