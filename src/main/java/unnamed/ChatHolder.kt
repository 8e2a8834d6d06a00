package unnamed

/**
 * The voice attached to an AI message: where to play it from and how long it is. A voice is only
 * playable when [url] is not blank and [durationMs] is above zero.
 */
data class ChatHolder(
    /** The voice file's URI; empty when the message has no voice. */
    val url: String,
    /** The voice length in milliseconds; 0 when unknown. */
    val durationMs: Long
)
