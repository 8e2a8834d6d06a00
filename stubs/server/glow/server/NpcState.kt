// Stand-in for the app's backend (stubs/server): the NPC data it keeps in memory -- the NPCs
// (a small official cast seeded at start, whose pictures GlowServer makes when it starts, plus any
// a test adds), their categories and banners, and per user: the NPCs woken up (the chats), the
// notes on an NPC and the auto-send switch.
// NpcEndpoints serves it; the NPC's chat reply stand-in (replyTo) is made here from the user's
// message and the NPC's profile.
package glow.server

/**
 * The NPCs of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class NpcState(private val clock: () -> Long = System::currentTimeMillis) {

    /** An NPC; [ownerId] 0 means an official one. */
    class Npc(
        val npcId: Long,
        val imAccount: String,
        val name: String,
        val enName: String,
        val gender: Int,
        val desc: String,
        val prologue: String,
        val tags: List<String>,
        val categoryId: Int,
        val ownerId: Long,
        val createdAt: Long,
        var deleted: Boolean = false,
    ) {
        /** The portrait URL; empty: the app shows its placeholder. */
        var portrait: String = ""

        /** The half-length picture of its look; empty: a look from before those pictures (only [portrait]). */
        var bust: String = ""
    }

    /** A category of NPCs (the home page's category tabs). */
    data class Category(val id: Int, val name: String)

    /** A banner of the NPC square; [jumpType] 1: [linkUrl] is an app link, else a web page titled [webTitle]. */
    data class Banner(
        val id: Long,
        val imageUrl: String,
        val linkUrl: String,
        val title: String = "",
        val jumpType: Int = 0,
        val webTitle: String = "",
    )

    /** A user's note on an NPC; [usingProfile] the look the user sees (1 the portrait, 2 the half-length picture). */
    class Remark(var title: String = "", var note: String = "", var userGender: Int = 0, var autoSendMsg: Boolean = false) {
        var usingProfile: Int = 1
    }

    private val lock = Any()
    private var nextNpcId = 90_001L
    private val npcs = LinkedHashMap<Long, Npc>()
    private val categories = ArrayList<Category>()
    private val banners = ArrayList<Banner>()

    /** userId -> npcId -> the time the NPC was woken up, in the order woken. */
    private val awake = HashMap<Long, LinkedHashMap<Long, Long>>()
    private val remarks = HashMap<Pair<Long, Long>, Remark>()

    init {
        addCategory(1, "Companions")
        addCategory(2, "Adventure")
        addCategory(3, "Study")
        addNpc("Luna", "Luna", GENDER_FEMALE, "A night-shift librarian who collects stories about the stars.",
            "Hi, I'm Luna. The library is quiet tonight -- what brings you here?", listOf("gentle", "bookish"), 1)
        addNpc("Kai", "Kai", GENDER_MALE, "A sailor who has crossed every sea on the map and a few that aren't.",
            "Ahoy! Kai here. Got a minute for a tale from the open sea?", listOf("brave", "storyteller"), 2)
        addNpc("Mira", "Mira", GENDER_FEMALE, "A patient tutor who explains anything with a cup of tea in hand.",
            "Hello, I'm Mira. What would you like to learn today?", listOf("patient", "clever"), 3)
        addNpc("Theo", "Theo", GENDER_MALE, "A cheerful baker who talks about bread, music and his cat.",
            "Morning! Theo speaking -- the rolls are still warm. How's your day going?", listOf("cheerful", "cook"), 1)
    }

    // ---- NPCs

    /**
     * Adds an NPC owned by [ownerId] (0: official) and returns it; its IM account is
     * "npc_<id>", which the IM stand-in uses for the NPC's side of the chat.
     */
    fun addNpc(
        name: String,
        enName: String,
        gender: Int,
        desc: String,
        prologue: String,
        tags: List<String>,
        categoryId: Int,
        ownerId: Long = 0L,
    ): Npc = synchronized(lock) {
        val id = nextNpcId++
        Npc(id, "npc_$id", name, enName, gender, desc, prologue, tags, categoryId, ownerId, clock()).also { npcs[id] = it }
    }

    /** NPC [npcId], deleted ones included, or null. */
    fun npc(npcId: Long): Npc? = synchronized(lock) { npcs[npcId] }

    /** The NPC whose IM account is [imAccount], or null. */
    fun npcByImAccount(imAccount: String): Npc? = synchronized(lock) { npcs.values.firstOrNull { it.imAccount == imAccount } }

    /**
     * The NPCs every user may meet: not deleted, official first, then by id. [gender] 1 or 2
     * keeps only that gender; [categoryId] keeps one category.
     */
    fun catalogue(gender: Int? = null, categoryId: Int? = null): List<Npc> = synchronized(lock) {
        npcs.values.filter { npc ->
            !npc.deleted && (gender == null || gender !in 1..2 || npc.gender == gender) &&
                (categoryId == null || npc.categoryId == categoryId)
        }.sortedWith(compareBy({ it.ownerId != 0L }, { it.npcId }))
    }

    /** The NPCs whose name, English name, description or tags contain [query] (case-insensitive). */
    fun search(query: String): List<Npc> {
        val q = query.trim()
        if (q.isEmpty()) return emptyList()
        return catalogue().filter { npc ->
            listOf(npc.name, npc.enName, npc.desc).any { it.contains(q, ignoreCase = true) } ||
                npc.tags.any { it.contains(q, ignoreCase = true) }
        }
    }

    /** The NPCs [userId] created, newest first, deleted ones left out. */
    fun createdBy(userId: Long): List<Npc> = synchronized(lock) {
        npcs.values.filter { it.ownerId == userId && !it.deleted }.sortedByDescending { it.npcId }
    }

    /** How many NPCs [userId] created today (since midnight UTC), deleted ones included. */
    fun createdToday(userId: Long): Int = synchronized(lock) {
        val now = clock()
        val dayStart = now - now % DAY_MS
        npcs.values.count { it.ownerId == userId && it.createdAt >= dayStart }
    }

    /** Deletes NPC [npcId], which must be [userId]'s own. */
    fun delete(userId: Long, npcId: Long) = synchronized(lock) {
        val npc = npcs[npcId]?.takeUnless { it.deleted } ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
        if (npc.ownerId != userId) throw ApiException(Status.FORBIDDEN, "Only the creator can delete this character")
        npc.deleted = true
    }

    /** NPC [npcId] when it exists and is not deleted; else fails with [Status.NPC_NOT_FOUND]. */
    fun requireNpc(npcId: Long): Npc =
        npc(npcId)?.takeUnless { it.deleted } ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")

    // ---- chats (woken NPCs)

    /**
     * Wakes NPC [npcId] up for [userId] (starts the chat); waking an awake NPC keeps its first
     * time. A deleted NPC fails with [Status.NPC_DELETED], the code the app reads as "deleted".
     */
    fun wakeup(userId: Long, npcId: Long): Long = synchronized(lock) {
        val npc = npcs[npcId] ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
        if (npc.deleted) throw ApiException(Status.NPC_DELETED, "This character has been deleted")
        awake.getOrPut(userId) { LinkedHashMap() }.getOrPut(npcId) { clock() }
    }

    /** The time [userId] woke NPC [npcId] up, or null when not awake. */
    fun awakeTime(userId: Long, npcId: Long): Long? = synchronized(lock) { awake[userId]?.get(npcId) }

    /** The NPCs [userId] woke up, the latest first, with their wake-up times; deleted ones stay (the chat list shows them). */
    fun awakeNpcs(userId: Long): List<Pair<Npc, Long>> = synchronized(lock) {
        awake[userId].orEmpty().entries.reversed().mapNotNull { (id, at) -> npcs[id]?.let { it to at } }
    }

    /** Ends [userId]'s chat with NPC [npcId] (the NPC is no longer awake for the user). */
    fun forget(userId: Long, npcId: Long) = synchronized(lock) {
        awake[userId]?.remove(npcId)
        Unit
    }

    /** How many users have woken NPC [npcId] up. */
    fun linkedUsers(npcId: Long): Int = synchronized(lock) { awake.values.count { it.containsKey(npcId) } }

    // ---- notes

    /** [userId]'s note on NPC [npcId], or null when none was written. */
    fun remark(userId: Long, npcId: Long): Remark? = synchronized(lock) { remarks[userId to npcId] }

    /** Changes [userId]'s note on NPC [npcId] under the state's lock. */
    fun <T> editRemark(userId: Long, npcId: Long, change: (Remark) -> T): T = synchronized(lock) {
        change(remarks.getOrPut(userId to npcId) { Remark() })
    }

    // ---- categories and banners

    /** Adds category [id] named [name]. */
    fun addCategory(id: Int, name: String) = synchronized(lock) { categories.add(Category(id, name)); Unit }

    /** The categories, in the order added. */
    fun categories(): List<Category> = synchronized(lock) { categories.toList() }

    /** Adds a banner of the NPC square (none at start). */
    fun addBanner(banner: Banner) = synchronized(lock) { banners.add(banner); Unit }

    /** The banners, in the order added. */
    fun banners(): List<Banner> = synchronized(lock) { banners.toList() }

    // ---- the chat reply stand-in

    /**
     * The NPC's reply to [userMessage]: a plain stand-in for the AI reply, made from the message
     * and the NPC's profile (its name, one of its tags, the gist of its description), and the
     * note [userId] wrote on the NPC (the title it calls the user by).
     */
    fun replyTo(npcId: Long, userMessage: String, userId: Long? = null): String {
        val npc = npc(npcId) ?: return ""
        val text = userMessage.trim()
        val callName = userId?.let { remark(it, npcId)?.title }?.takeIf { it.isNotBlank() }
        val greeting = if (callName != null) "$callName, " else ""
        val trait = npc.tags.getOrNull((text.length) % npc.tags.size.coerceAtLeast(1))
        val about = npc.desc.substringBefore('.').replaceFirstChar { it.lowercase() }
        return when {
            text.isEmpty() -> "${greeting}I'm listening -- say anything."
            text.endsWith("?") ->
                "${greeting}you ask \"${text.take(60)}\" -- as $about, I'd say it depends; tell me what you think first."
            else ->
                "${greeting}\"${text.take(60)}\" -- I hear you. ${npc.name} here${trait?.let { ", ever the $it one" } ?: ""}; tell me more."
        }
    }

    companion object {
        const val GENDER_MALE = 1
        const val GENDER_FEMALE = 2
        private const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
