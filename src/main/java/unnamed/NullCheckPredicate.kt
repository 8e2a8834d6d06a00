/*
 * Predicate true only when its argument is null.
 */
package unnamed

private object NullCheckPredicate : (Any?) -> Boolean {
  override fun invoke(p1: Any?): Boolean = p1 == null
}
