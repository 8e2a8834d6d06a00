package unnamed

/**
 * Posted on the EventBus when teenager mode is switched on or off, so lists and pages that show
 * different content in that mode can reload.
 */
data class TeenagerEvent(
    /** True when teenager mode was just switched on, false when it was switched off. */
    val open: Boolean
)
