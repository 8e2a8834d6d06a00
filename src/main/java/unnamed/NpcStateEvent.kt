package unnamed

/**
 * EventBus event: the private-album state of NPC [npcId] changed. [state] 0 means the album can
 * be created, a positive value means it holds images (the list can be opened); negative values
 * carry no album change.
 */
data class NpcStateEvent(val npcId: Long, val state: Int)
