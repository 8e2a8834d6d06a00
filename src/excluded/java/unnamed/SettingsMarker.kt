/*
 * Marker interface extending ConversationMarker and adding no members.
 */
package unnamed

@ImplicitOnInterface
@SinceVersion(version = "1.3")
@InterfaceMarker
interface SettingsMarker : ConversationMarker {}
