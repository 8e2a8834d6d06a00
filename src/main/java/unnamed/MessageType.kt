/*
 * Lists the eight message kinds; ordinals follow the declaration order shown.
 */
package unnamed

enum class MessageType {
    VOICE,
    IMAGE_LINK,
    TEXT_LINK,
    ASIDE,
    NPC_LINK,
    LIST_LINK,
    TEXT,
    IMAGE
}
