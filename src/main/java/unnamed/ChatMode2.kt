package unnamed

/**
 * How a conversation message item is shown, which decides what the item responds to:
 * only [CONVERSATION] allows reactions and menus, only [MULTI_SELECT] makes an item selectable.
 * Stored in parcels (ChatRecordParam) by name, so renaming a constant breaks old parcels.
 */
enum class ChatMode2 {
    /** The live conversation page. */
    CONVERSATION,

    /** The multi-select page that picks messages for a memory, a long image or a stuff card. */
    MULTI_SELECT,

    /** Read-only display, e.g. the owner's own memory or a share image. */
    PURE_DISPLAY,

    /** Read-only display of a memory that belongs to someone else. */
    MEMORY_DISPLAY
}
