/*
 * Single shared instance of the debug-only feature base class.
 */
package unnamed

object ConfigSingleton : DebugOnlyFeature()
