package unnamed

/**
 * The state of an NPC in the chat list. Stored in parcels (NpcChatBean) by constant name.
 */
enum class NpcState {
    /** The NPC has been awakened by the user, so it has a conversation and shows in the chat list. */
    AWAKENED
}
