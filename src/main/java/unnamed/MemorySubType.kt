package unnamed

/**
 * The flavour of an NPC's memory list: the one inside a conversation (which may offer to create
 * a memory from the chat) or the plain one on the NPC detail page. Passed in the fragment's
 * arguments as a Serializable.
 */
enum class MemorySubType {
    /** The memory list opened from a conversation with the NPC. */
    Conversation,

    /** The memory list on the NPC detail page. */
    Detail
}
