/*
 * Callback interface whose handleUri does nothing unless an implementer overrides it.
 */
package unnamed

interface UriHandler {
    fun handleUri(uri: String) {
    }
}
