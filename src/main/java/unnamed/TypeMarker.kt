/*
 * Marker annotation for type uses that is kept only in source and not in compiled classes.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class TypeMarker
