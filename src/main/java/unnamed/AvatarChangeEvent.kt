package unnamed

/**
 * EventBus event: the portrait of NPC group [npcGroupId] changed to [avatarUrl]. Open detail
 * pages of that NPC show the new portrait.
 */
data class AvatarChangeEvent(val npcGroupId: Long, val avatarUrl: String)
