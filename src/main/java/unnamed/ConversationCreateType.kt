package unnamed

/**
 * What the multi-select conversation page is opened for. It is parcelled by constant name
 * (MultiMessageParam writes [name] and reads it back with valueOf), so renaming a constant breaks
 * parcels written under the old name.
 */
enum class ConversationCreateType {
    /** Pick messages to load as a memory. */
    LOAD_MEMORY,

    /** Pick the single message to go back to. */
    BACK_TRACK_MEMORY,

    /** Pick messages to render into a long share image. */
    CREATE_LONG_IMAGE,

    /** Pick the one message a stuff (memory album) card is made from. */
    CREATE_STUFF
}
