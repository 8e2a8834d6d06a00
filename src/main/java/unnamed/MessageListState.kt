package unnamed

/**
 * One state of the message-picking list: every entry in display order (messages and load
 * markers) and where the list should scroll once it is shown.
 */
data class MessageListState(
    /** The list's entries after the change, in display order. */
    val items: List<Any>,
    /** Where to scroll after showing [items]; [ScrollTarget.NONE] keeps the position. */
    val scrollTarget: ScrollTarget = ScrollTarget.NONE
)
