package unnamed

/**
 * Which side of a conversation a message is on. Messages are parcelled and stored by constant
 * name, so renaming a constant breaks stored messages.
 */
enum class MessageDirection {
    /** Sent by the NPC and received by the user. */
    RECEIVED,

    /** Sent by the user. */
    SENT
}
