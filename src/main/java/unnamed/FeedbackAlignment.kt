package unnamed

/**
 * Which edge of a message bubble its long-press feedback bubble lines up with: the NPC's messages
 * sit at the start, the user's at the end.
 */
enum class FeedbackAlignment {
    /** The feedback bubble's left edge meets the message's left edge. */
    ALIGN_START,

    /** The feedback bubble's right edge meets the message's right edge. */
    ALIGN_END
}
