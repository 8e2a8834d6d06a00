package unnamed

/**
 * Kind of IM conversation to list: one-to-one chats with an NPC, or group chats.
 */
enum class ConversationType {
    /** A one-to-one chat between the user and one NPC account. */
    SINGLE_CHAT,

    /** A chat with several members. */
    GROUP_CHAT
}
