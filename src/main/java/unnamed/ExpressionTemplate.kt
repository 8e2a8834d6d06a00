/*
 * Declares an annotation holding an expression string and its imports, kept in compiled output but
 * not visible to reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target()
@MustBeDocumented
annotation class ExpressionTemplate(val expression: String, val imports: Array<String>)
