/*
 * Wraps a single read-only Long npcId.
 */
package unnamed

class NpcIdHolder(val npcId: Long)
