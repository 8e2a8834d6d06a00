/*
 * Opt-in marker whose uses raise warnings, kept in compiled class files.
 */
package unnamed

@Experimental(level = Experimental.Level.WARNING)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.4")
annotation class ExperimentalMarker3
