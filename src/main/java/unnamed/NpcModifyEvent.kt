package unnamed

/**
 * EventBus event posted after an NPC's portrait change passed the audit: [npcGroupId] is the
 * NPC, [portraitUrl] the address of its new portrait.
 */
data class NpcModifyEvent(val npcGroupId: Long, val portraitUrl: String)
