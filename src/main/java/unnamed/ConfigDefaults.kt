/*
 * Supplies the default semantic version, 1.6.10, through a static call.
 */
package unnamed

object ConfigDefaults {

    @JvmStatic
    fun defaultVersion() = SemanticVersion2(1, 6, 10)
}
