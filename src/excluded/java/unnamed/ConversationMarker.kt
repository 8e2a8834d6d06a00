/*
 * Declares a marker annotation class with no members, flagged as available from Kotlin 1.3.
 */
package unnamed

@SinceVersion
@SinceKotlin("1.3")
@ApiMarker
public annotation class ConversationMarker
