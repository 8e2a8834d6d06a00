package unnamed

/**
 * The memory action picked on an aside (reset) message of a conversation. Adding a constant
 * breaks the exhaustive `when`s that start the matching flow.
 */
enum class ResetType {
    /** Load part of the memory: pick the messages to keep. */
    LOAD_PART_OF_MEMORY,

    /** Go back to an earlier message and continue from there. */
    BACK_TRACK_MEMORY,

    /** Clear the whole memory and start over. */
    RESET_MEMORY
}
