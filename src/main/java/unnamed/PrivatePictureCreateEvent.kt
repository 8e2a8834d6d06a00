package unnamed

/**
 * Posted on the default event bus when pictures were added to the private gallery of the NPC
 * group [npcId]; an open gallery reloads its list when it comes back to the front.
 */
data class PrivatePictureCreateEvent(
    val npcId: Long,
)
