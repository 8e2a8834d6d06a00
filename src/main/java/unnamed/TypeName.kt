/*
 * Documented type-use annotation that carries a single name string.
 */
package unnamed

@Target(AnnotationTarget.TYPE)
@MustBeDocumented
@SinceKotlin("1.1")
internal annotation class TypeName(val name: String)
