/*
 * Predicate returning true for any argument, null included; observeOnce passes it.
 */
package unnamed

object AlwaysTrueOnceFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?) = true
}
