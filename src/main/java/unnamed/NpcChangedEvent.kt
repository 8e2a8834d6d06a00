package unnamed

/**
 * Posted on the default event bus when something shown about the NPC group [npcId] changed (for
 * example pictures were added to its private gallery), so pages showing that NPC can reload it.
 */
data class NpcChangedEvent(
    val npcId: Long,
)
