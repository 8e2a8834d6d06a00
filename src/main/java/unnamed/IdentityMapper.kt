/*
 * Function object returning its argument unchanged, including null.
 */
package unnamed

object IdentityMapper : (Any?) -> Any? {
  override operator fun invoke(a: Any?): Any? = a
}
