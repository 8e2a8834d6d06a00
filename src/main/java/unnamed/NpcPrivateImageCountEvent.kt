package unnamed

/**
 * Posted on the default event bus when an NPC's private gallery closes: the gallery of the NPC
 * group [npcId] now holds [count] pictures, so pages that show the count can update it.
 */
data class NpcPrivateImageCountEvent(
    val npcId: Long,
    val count: Int,
)
