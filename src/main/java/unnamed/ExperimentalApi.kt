package unnamed

/**
 * Marks API whose use needs an explicit opt-in; without one the compiler only warns.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class ExperimentalApi
