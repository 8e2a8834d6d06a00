package unnamed

/**
 * Posted on the EventBus after an NPC was deleted, so chat lists and topic lists drop it and its
 * IM conversation can be removed.
 */
data class NpcDeleteEvent(
    /** The deleted NPC's group id. */
    val npcId: Long,
    /** The deleted NPC's IM account, whose conversation goes too; null or empty when unknown. */
    val imAccount: String? = null
)
