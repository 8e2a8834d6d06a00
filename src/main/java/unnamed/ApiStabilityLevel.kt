package unnamed

/**
 * Marks an annotation class as a marker reported with the given [level].
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
@Deprecated("Please use RequiresOptIn instead.")
@SinceKotlin("1.2")
annotation class ExperimentalMarker(val level: Level = Level.ERROR) {
    /**
     * WARNING has ordinal 0 and ERROR has 1. Annotations default to ERROR.
     */
    enum class Level {
        WARNING,
        ERROR
    }
}
