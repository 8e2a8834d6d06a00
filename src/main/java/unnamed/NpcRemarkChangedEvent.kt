package unnamed

/**
 * Posted on the event bus after the user's note on NPC [npcId] was saved; [title] is what the NPC
 * now calls the user.
 */
data class NpcRemarkChangedEvent(
    val npcId: Long,
    val title: String,
)
