// Stand-in for the app's backend (stubs/server): the memories it keeps in memory -- the moments of
// a user's chat with an NPC that the user kept (albums: a title, a description, the chat lines and
// the cover lines, public or private, with their likes and the emoji reactions to their lines),
// the chats the user loaded into a new conversation, and what the user did with each memory
// (loaded it, went back to it, was told so in the chat). MemoryEndpoints serves them.
package glow.server

/**
 * The memories of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class MemoryState(private val clock: () -> Long = System::currentTimeMillis) {

    /** One chat line of a memory: the IM message [msgId], said by the user ([fromUser]) or the NPC. */
    class Line(val msgId: String, val text: String, val fromUser: Boolean, val at: Long, val mid: String? = null)

    /**
     * A memory of [userId]'s chat with NPC [npcId]: an album the user kept ([album]), or the lines
     * the user loaded into a new conversation (not an album: only its creator sees it, and it
     * counts in no statistics). [cover] are the lines its card shows.
     */
    class Memory(
        val memoryId: Long,
        val userId: Long,
        val npcId: Long,
        val title: String,
        val desc: String?,
        val lines: List<Line>,
        val cover: List<Line>,
        val isPublic: Boolean,
        val album: Boolean,
        val createdAt: Long,
    ) {
        internal val likedBy = LinkedHashSet<Long>()
        /** msgId -> emoji id -> the users who reacted with it. */
        internal val reactions = HashMap<String, MutableMap<Int, MutableSet<Long>>>()

        val messageCount: Int get() = lines.size
    }

    /** One NPC's line in a user's statistics. */
    class Statistic(val npcId: Long, val memoryIds: List<Long>, val messageCount: Int, val lastAt: Long) {
        val count: Int get() = memoryIds.size
        val remaining: Int get() = (MEMORIES_PER_NPC - count).coerceAtLeast(0)
    }

    /** What a user did with a memory (or, [memoryId] 0, with a message of the chat). */
    enum class ActionType(val value: Int) {
        BACK_TRACK(1),
        LOAD(2);

        companion object {
            /** The type of the app's `memory_type` [value], or null. */
            fun of(value: Long): ActionType? = values().firstOrNull { it.value.toLong() == value }
        }
    }

    /** [userId] did [type] with memory [memoryId] (0: a chat message) of NPC [npcId] at [at]. */
    class Action(val userId: Long, val npcId: Long, val memoryId: Long, val type: ActionType, val at: Long)

    private val lock = Any()
    private var nextMemoryId = 80_001L
    private val memories = ArrayList<Memory>()
    private val actions = ArrayList<Action>()

    /**
     * Keeps an album of [userId]'s chat with NPC [npcId] holding [lines] (at least one), its card
     * showing [cover] (the first [COVER_LINES] lines when empty); fails with
     * [Status.LIMIT_REACHED] once the pair has [MEMORIES_PER_NPC] albums.
     */
    fun create(userId: Long, npcId: Long, title: String, desc: String?, lines: List<Line>, cover: List<Line>, isPublic: Boolean): Memory =
        synchronized(lock) {
            if (lines.isEmpty()) throw ApiException(Status.INVALID_PARAM, "A memory needs at least one message")
            if (memories.count { it.album && it.userId == userId && it.npcId == npcId } >= MEMORIES_PER_NPC) {
                throw ApiException(Status.LIMIT_REACHED, "This chat has the most memories allowed")
            }
            val shown = cover.ifEmpty { lines }.take(COVER_LINES)
            Memory(nextMemoryId++, userId, npcId, title, desc, lines.toList(), shown, isPublic, album = true, createdAt = clock())
                .also { memories.add(it) }
        }

    /**
     * Keeps the [lines] [userId] loaded into a new conversation with NPC [npcId] as a memory that
     * only the user sees, and records the load; returns it.
     */
    fun keepLoaded(userId: Long, npcId: Long, lines: List<Line>): Memory = synchronized(lock) {
        if (lines.isEmpty()) throw ApiException(Status.INVALID_PARAM, "Nothing to load")
        val memory = Memory(
            nextMemoryId++, userId, npcId, lines.first().text.take(TITLE_FROM_TEXT), null, lines.toList(),
            lines.take(COVER_LINES), isPublic = false, album = false, createdAt = clock(),
        )
        memories.add(memory)
        actions.add(Action(userId, npcId, memory.memoryId, ActionType.LOAD, clock()))
        memory
    }

    /**
     * Memory [memoryId] as [userId] may see it (public, or the user's own); fails with
     * [Status.NOT_FOUND] otherwise.
     */
    fun visible(userId: Long, memoryId: Long): Memory = synchronized(lock) {
        memories.firstOrNull { it.memoryId == memoryId && (it.userId == userId || (it.album && it.isPublic)) }
            ?: throw ApiException(Status.NOT_FOUND, "This memory does not exist")
    }

    /**
     * Deletes [userId]'s memory [memoryId] with its likes, reactions and actions; fails with
     * [Status.NOT_FOUND] when there is none and [Status.FORBIDDEN] when it is another user's.
     */
    fun delete(userId: Long, memoryId: Long) = synchronized(lock) {
        val memory = memories.firstOrNull { it.memoryId == memoryId } ?: throw ApiException(Status.NOT_FOUND, "This memory does not exist")
        if (memory.userId != userId) {
            if (!memory.album || !memory.isPublic) throw ApiException(Status.NOT_FOUND, "This memory does not exist")
            throw ApiException(Status.FORBIDDEN, "Only its creator can delete this memory")
        }
        memories.remove(memory)
        actions.removeIf { it.memoryId == memoryId }
    }

    /** The public albums of every user, the most liked first, then the latest. */
    fun publicAlbums(): List<Memory> = synchronized(lock) {
        memories.filter { it.album && it.isPublic }
            .sortedWith(compareByDescending<Memory> { it.likedBy.size }.thenByDescending { it.createdAt }.thenByDescending { it.memoryId })
    }

    /** The albums of NPC [npcId] that [userId] may see (public ones and the user's own), the latest first. */
    fun albumsOf(npcId: Long, userId: Long): List<Memory> = synchronized(lock) {
        memories.filter { it.album && it.npcId == npcId && (it.isPublic || it.userId == userId) }.latestFirst()
    }

    /** [userId]'s own albums, the latest first. */
    fun albumsBy(userId: Long): List<Memory> = synchronized(lock) {
        memories.filter { it.album && it.userId == userId }.latestFirst()
    }

    private fun List<Memory>.latestFirst() = sortedWith(compareByDescending<Memory> { it.createdAt }.thenByDescending { it.memoryId })

    /** [userId] likes ([like]) or no longer likes memory [memoryId], which the user must see. */
    fun like(userId: Long, memoryId: Long, like: Boolean) = synchronized(lock) {
        val memory = visible(userId, memoryId)
        if (like) memory.likedBy.add(userId) else memory.likedBy.remove(userId)
    }

    /** How many users like [memory]. */
    fun likes(memory: Memory): Int = synchronized(lock) { memory.likedBy.size }

    /** True when [userId] likes [memory]. */
    fun isLiked(memory: Memory, userId: Long): Boolean = synchronized(lock) { userId in memory.likedBy }

    /**
     * [userId] adds ([add]) or takes back the reaction [emojiId] to line [msgId] of memory
     * [memoryId]; fails with [Status.NOT_FOUND] when the memory has no such line.
     */
    fun react(userId: Long, memoryId: Long, msgId: String, emojiId: Int, add: Boolean) = synchronized(lock) {
        val memory = visible(userId, memoryId)
        if (memory.lines.none { it.msgId == msgId }) throw ApiException(Status.NOT_FOUND, "This message is not in the memory")
        val byEmoji = memory.reactions.getOrPut(msgId) { LinkedHashMap() }
        if (add) {
            byEmoji.getOrPut(emojiId) { LinkedHashSet() }.add(userId)
        } else {
            byEmoji[emojiId]?.let { users -> users.remove(userId); if (users.isEmpty()) byEmoji.remove(emojiId) }
        }
    }

    /** Records that [userId] did [type] with memory [memoryId] (0: a chat message) of NPC [npcId]. */
    fun record(userId: Long, npcId: Long, memoryId: Long, type: ActionType) = synchronized(lock) {
        actions.add(Action(userId, npcId, memoryId, type, clock()))
    }

    /** True when [userId] loaded memory [memoryId] or went back to it. */
    fun hasActed(userId: Long, memoryId: Long): Boolean = synchronized(lock) {
        actions.any { it.userId == userId && it.memoryId == memoryId }
    }

    /**
     * The latest [type] action of [userId] with NPC [npcId] (on memory [memoryId]; 0: any); fails
     * with [Status.NOT_FOUND] when the user did no such thing.
     */
    fun lastAction(userId: Long, npcId: Long, memoryId: Long, type: ActionType): Action = synchronized(lock) {
        actions.lastOrNull {
            it.userId == userId && it.npcId == npcId && it.type == type && (memoryId == 0L || it.memoryId == memoryId)
        } ?: throw ApiException(Status.NOT_FOUND, "Nothing was loaded into this chat")
    }

    /** [userId]'s albums, per NPC, the NPC with the latest album first. */
    fun statistics(userId: Long): List<Statistic> = synchronized(lock) {
        memories.filter { it.album && it.userId == userId }.groupBy { it.npcId }.map { (npcId, list) ->
            Statistic(npcId, list.map { it.memoryId }, list.sumOf { it.messageCount }, list.maxOf { it.createdAt })
        }.sortedByDescending { it.lastAt }
    }

    /** How many albums users kept with NPC [npcId]. */
    fun countFor(npcId: Long): Int = synchronized(lock) { memories.count { it.album && it.npcId == npcId } }

    /** How many albums [userId] kept. */
    fun countBy(userId: Long): Int = synchronized(lock) { memories.count { it.album && it.userId == userId } }

    companion object {
        /** How many albums a user may keep of the chat with one NPC. */
        const val MEMORIES_PER_NPC = 20
        /** How many lines a card shows at most. */
        const val COVER_LINES = 5
        /** How much of its first line names a loaded memory. */
        private const val TITLE_FROM_TEXT = 30
    }
}
