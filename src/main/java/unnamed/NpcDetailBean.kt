/*
 * Pairs an NPC id with an optional topic id, which is null by default.
 */
package unnamed

data class NpcDetailBean(
    val npcId: Long,
    val topicId: Long? = null
)
