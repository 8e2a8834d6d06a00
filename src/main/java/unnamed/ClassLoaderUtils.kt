/*
 * Loads a class through this loader without initializing it, or returns null when it is not found.
 */
package unnamed

internal fun ClassLoader.loadClassOrNull(fqName: String): Class<*>? = try {
    Class.forName(fqName, false, this)
} catch (e: ClassNotFoundException) {
    null
}
