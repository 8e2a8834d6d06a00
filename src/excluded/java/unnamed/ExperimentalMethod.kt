/*
 * Annotation for functions, kept in compiled binaries but hidden from reflection.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
@SinceKotlin("1.4")
@ApiMarker
annotation class ExperimentalMethod
