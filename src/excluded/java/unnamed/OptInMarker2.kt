/*
 * Marker annotation usable only on annotation classes, kept in compiled output.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@MarkerAnnotation
annotation class OptInMarker2
