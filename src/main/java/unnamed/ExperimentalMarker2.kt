package unnamed

// Marker annotation that only exists in source.
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.FILE,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD
)
/**
 * With SOURCE retention this marker is dropped at compile time and is invisible to reflection.
 */
annotation class ExperimentalMarker2
