/*
 * Marks functions and properties; kept in class files but invisible to runtime reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
)
annotation class BinaryOnly
