/*
 * Sealed base type whose onlyDebug flag defaults to false.
 */
package unnamed

sealed class DebugOnlyFeature(val onlyDebug: Boolean = false)
