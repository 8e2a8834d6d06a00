/*
 * Holds a version string as a compile-time constant.
 */
package unnamed

internal object VersionInfo {
    const val version = "4.10.0"
}
