/*
 * A single shared DebugOnlyFeature instance with no members of its own.
 */
package unnamed

object SharedFlagHolder : DebugOnlyFeature()
