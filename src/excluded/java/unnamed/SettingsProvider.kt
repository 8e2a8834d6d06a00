/*
 * Extends ConfigSource with one accessor returning the settings as a ClassDescriptor.
 */
package unnamed

interface SettingsProvider: ConfigSource {

    fun getSettings(): ClassDescriptor
}
