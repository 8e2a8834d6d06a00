package unnamed

import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * Posted on the EventBus after an NPC's look (portrait, avatar detail) was changed, so open
 * conversations, chat lists and the user's pages show the new look.
 */
data class NpcLookUpdateEvent(
    /** The NPC with its new look; match it by npcGroupId. */
    val npcBean: NpcBean
)
