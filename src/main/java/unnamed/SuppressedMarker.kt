package unnamed

/**
 * Marker annotation for types.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class SuppressedMarker
