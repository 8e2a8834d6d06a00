package unnamed

/**
 * The NPC status shown over the chat page once the IM is ready: [isActive] picks the status view
 * (true) or the hint text (false); [isHidden] hides the whole overlay (e.g. for the user's own
 * NPC).
 */
data class NpcStatus(
    val isActive: Boolean,
    val isHidden: Boolean = false
)
