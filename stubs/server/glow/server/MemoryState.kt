// Stand-in for the app's backend (stubs/server): the memories it keeps in memory -- the moments of
// a user's chat with an NPC that the user kept, per user and NPC, with the number of chat
// messages each covers. MemoryEndpoints serves their statistics.
package glow.server

/**
 * The memories of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class MemoryState(private val clock: () -> Long = System::currentTimeMillis) {

    /** A memory of [userId]'s chat with NPC [npcId]. */
    class Memory(val memoryId: Long, val userId: Long, val npcId: Long, val title: String, val messageCount: Int, val createdAt: Long)

    /** One NPC's line in a user's statistics. */
    class Statistic(val npcId: Long, val memoryIds: List<Long>, val messageCount: Int, val lastAt: Long) {
        val count: Int get() = memoryIds.size
        val remaining: Int get() = (MEMORIES_PER_NPC - count).coerceAtLeast(0)
    }

    private val lock = Any()
    private var nextMemoryId = 80_001L
    private val memories = ArrayList<Memory>()

    /**
     * Keeps a memory of [userId]'s chat with NPC [npcId] covering [messageCount] messages; fails
     * with [Status.LIMIT_REACHED] once the pair has [MEMORIES_PER_NPC].
     */
    fun add(userId: Long, npcId: Long, title: String, messageCount: Int): Memory = synchronized(lock) {
        if (memories.count { it.userId == userId && it.npcId == npcId } >= MEMORIES_PER_NPC) {
            throw ApiException(Status.LIMIT_REACHED, "This chat has the most memories allowed")
        }
        Memory(nextMemoryId++, userId, npcId, title, messageCount, clock()).also { memories.add(it) }
    }

    /** Deletes [userId]'s memory [memoryId]; true when there was one. */
    fun delete(userId: Long, memoryId: Long): Boolean = synchronized(lock) {
        memories.removeIf { it.userId == userId && it.memoryId == memoryId }
    }

    /** [userId]'s memories, per NPC, the NPC with the latest memory first. */
    fun statistics(userId: Long): List<Statistic> = synchronized(lock) {
        memories.filter { it.userId == userId }.groupBy { it.npcId }.map { (npcId, list) ->
            Statistic(npcId, list.map { it.memoryId }, list.sumOf { it.messageCount }, list.maxOf { it.createdAt })
        }.sortedByDescending { it.lastAt }
    }

    /** How many memories users kept with NPC [npcId]. */
    fun countFor(npcId: Long): Int = synchronized(lock) { memories.count { it.npcId == npcId } }

    /** How many memories [userId] kept. */
    fun countBy(userId: Long): Int = synchronized(lock) { memories.count { it.userId == userId } }

    companion object {
        /** How many memories a user may keep of the chat with one NPC. */
        const val MEMORIES_PER_NPC = 20
    }
}
