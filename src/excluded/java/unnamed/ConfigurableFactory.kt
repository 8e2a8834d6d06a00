/*
 * Declares an experimental factory that creates an OptInMarker from a Boolean.
 */
package unnamed

@ExperimentalVersionInfo
@VersionSince(version = "1.3")
@ConfigurableApi
interface ConfigurableFactory : RuntimeExceptionConfigurable {
    @ExperimentalVersionInfo
    @ConfigurableApi
    fun create(v: Boolean): OptInMarker

}
