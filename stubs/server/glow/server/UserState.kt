// Stand-in for the app's backend (stubs/server): the per-user data beside the account that it
// keeps in memory -- the catalogue of preference tags users pick from (their picks live in
// AccountState.User.tagIds), the teenager mode with its password, and the IM ban list.
// UserEndpoints serves it.
package glow.server

/**
 * Tags, user modes and bans. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class UserState(private val clock: () -> Long = System::currentTimeMillis) {

    /** A preference tag. */
    data class Tag(val id: Long, val name: String)

    /** A group of preference tags. */
    data class TagCategory(val id: Long, val name: String, val tags: List<Tag>)

    /** A user's mode: [mode] 1 is the teenager mode; [since] when it was last switched. */
    class Mode(var mode: Int = MODE_NORMAL, var since: Long? = null, var password: String? = null)

    private val lock = Any()
    private val categories = ArrayList<TagCategory>()
    private val modes = HashMap<Long, Mode>()
    private val banned = HashSet<Long>()

    init {
        categories.add(TagCategory(1, "Personality", listOf(Tag(101, "Gentle"), Tag(102, "Cheerful"), Tag(103, "Cool"), Tag(104, "Clever"))))
        categories.add(TagCategory(2, "Story", listOf(Tag(201, "Romance"), Tag(202, "Adventure"), Tag(203, "Fantasy"), Tag(204, "Daily life"))))
        categories.add(TagCategory(3, "Interest", listOf(Tag(301, "Books"), Tag(302, "Music"), Tag(303, "Games"), Tag(304, "Food"))))
    }

    // ---- tags

    /** The tag catalogue, in its order. */
    fun tagCategories(): List<TagCategory> = synchronized(lock) { categories.toList() }

    /** Adds a tag group (tests). */
    fun addTagCategory(category: TagCategory) = synchronized(lock) { categories.add(category); Unit }

    // ---- teenager mode

    /** [userId]'s mode (1: teenager) and the time it was switched, or null if never. */
    fun mode(userId: Long): Pair<Int, Long?> = synchronized(lock) { modes[userId].let { (it?.mode ?: MODE_NORMAL) to it?.since } }

    /** The server's time in milliseconds (the app checks the teenager hours against it). */
    fun now(): Long = clock()

    /** True when [userId] has set a teenager-mode password. */
    fun isPasswordSet(userId: Long): Boolean = synchronized(lock) { modes[userId]?.password != null }

    /** Sets [userId]'s teenager-mode password (the app sends it hashed). */
    fun setPassword(userId: Long, password: String) = synchronized(lock) {
        if (password.isBlank()) throw ApiException(Status.INVALID_PARAM, "Missing password")
        modes.getOrPut(userId) { Mode() }.password = password
    }

    /**
     * Switches [userId] to [mode]. Leaving the teenager mode needs the password set before;
     * entering it needs none.
     */
    fun switchMode(userId: Long, mode: Int, password: String?) = synchronized(lock) {
        if (mode != MODE_NORMAL && mode != MODE_TEENAGER) throw ApiException(Status.INVALID_PARAM, "Unknown user_mode $mode")
        val state = modes.getOrPut(userId) { Mode() }
        if (state.mode == MODE_TEENAGER && mode == MODE_NORMAL && state.password != null && state.password != password) {
            throw ApiException(Status.WRONG_PASSWORD, "Wrong password")
        }
        if (state.mode != mode) {
            state.mode = mode
            state.since = clock()
        }
    }

    // ---- IM bans

    /** Bans ([ban] true) or lifts the ban of [userId] in the IM. */
    fun setBanned(userId: Long, ban: Boolean) = synchronized(lock) { if (ban) banned.add(userId) else banned.remove(userId); Unit }

    /** True while [userId] is banned from the IM. */
    fun isBanned(userId: Long): Boolean = synchronized(lock) { userId in banned }

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_TEENAGER = 1
    }
}
