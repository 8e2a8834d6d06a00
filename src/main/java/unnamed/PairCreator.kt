/*
 * Two-argument function that packs its arguments into a Pair in order.
 */
package unnamed

internal object PairCreator : (Any?, Any?) -> Pair<Any?, Any?> {
  override operator fun invoke(a: Any?, b: Any?): Pair<Any?, Any?> = a to b
}
