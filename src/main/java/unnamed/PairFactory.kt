/*
 * Two-argument function that packs its arguments into a Pair in order.
 */
package unnamed

private object PairFactory : (Any?, Any?) -> Pair<Any?, Any?> {
  override operator fun invoke(a: Any?, b: Any?): Pair<Any?, Any?> = a to b
}
