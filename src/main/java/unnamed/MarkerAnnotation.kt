/*
 * Documented marker annotation for type uses, stored in class files but invisible to runtime
 * reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
@MustBeDocumented
annotation class MarkerAnnotation
