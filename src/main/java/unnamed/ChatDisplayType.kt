package unnamed

/**
 * What a chat display page shows; chooses the page title.
 */
enum class ChatDisplayType {
    /** The chat of a memory that is being loaded. */
    LOADED_CHAT,

    /** The chat up to a memory backtrack node. */
    BACK_TRACK_CHAT
}
