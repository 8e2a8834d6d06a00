// Stand-in for the app's backend (stubs/server): the notices it keeps in memory -- per user, the
// cards of the notice list (e.g. "an NPC was connected to your topic", which TopicEndpoints posts
// when another user links an NPC to the user's topic), in groups, each read or unread. Reading a
// group's list marks its notices read. NoticeEndpoints serves it.
package glow.server

/**
 * The notices of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class NoticeState(private val clock: () -> Long = System::currentTimeMillis) {

    /**
     * A notice to [userId] in [group], shown as card [type] (the app's MessageCardType, from 1),
     * about NPC [npcId], topic [topicId] or memory [memoryId] where set.
     */
    class Notice(
        val noticeId: Long,
        val userId: Long,
        val group: Int,
        val type: Int,
        val title: String,
        val content: String,
        val createdAt: Long,
        val npcId: Long? = null,
        val topicId: Long? = null,
        val memoryId: Long = 0L,
        val image: String? = null,
        var read: Boolean = false,
    )

    private val lock = Any()
    private var nextNoticeId = 70_001L
    private val notices = ArrayList<Notice>()

    /** Told of each posted notice, after it is kept (GlowServer sends the user's unread count over the IM). */
    @Volatile
    var onPosted: ((Notice) -> Unit)? = null

    /** Posts a notice to [userId] and returns it. */
    fun post(
        userId: Long,
        group: Int,
        type: Int,
        title: String,
        content: String,
        npcId: Long? = null,
        topicId: Long? = null,
        memoryId: Long = 0L,
        image: String? = null,
    ): Notice = synchronized(lock) {
        Notice(nextNoticeId++, userId, group, type, title, content, clock(), npcId, topicId, memoryId, image).also { notices.add(it) }
    }.also { onPosted?.invoke(it) }

    /** [userId]'s notices in [group], newest first. */
    fun list(userId: Long, group: Int): List<Notice> = synchronized(lock) {
        notices.filter { it.userId == userId && it.group == group }.sortedByDescending { it.noticeId }
    }

    /** Marks [userId]'s notices in [group] read. */
    fun markRead(userId: Long, group: Int) = synchronized(lock) {
        notices.filter { it.userId == userId && it.group == group }.forEach { it.read = true }
    }

    /** How many of [userId]'s notices ([group] only, when given) are unread. */
    fun unread(userId: Long, group: Int? = null): Int = synchronized(lock) {
        notices.count { it.userId == userId && !it.read && (group == null || it.group == group) }
    }

    /** When [userId]'s latest notice in [group] was posted; 0 when none. */
    fun lastTime(userId: Long, group: Int): Long = synchronized(lock) {
        notices.filter { it.userId == userId && it.group == group }.maxOfOrNull { it.createdAt } ?: 0L
    }

    companion object {
        /** The groups the app asks for: 1 the user's notices, 2 the group shown as one entry above them. */
        const val GROUP_GENERAL = 1
        const val GROUP_OFFICIAL = 2
        /** MessageCardType.NPC_CONNECTED's code (its position from 1). */
        const val TYPE_NPC_CONNECTED = 11
    }
}
