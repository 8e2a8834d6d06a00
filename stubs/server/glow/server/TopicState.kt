// Stand-in for the app's backend (stubs/server): the topic data it keeps in memory -- topics users
// create (a title and a body), and the NPCs linked to each with their opinion and the quest that
// the chat about it runs under. TopicEndpoints serves it.
package glow.server

/**
 * The topics of the server. Every member is thread-safe. [clock] gives the current time in
 * milliseconds.
 */
class TopicState(private val clock: () -> Long = System::currentTimeMillis) {

    /** An NPC's stand on a topic, set by [userId]; the chat about it runs under [questId]. */
    class Link(
        val npcId: Long,
        val userId: Long,
        val opinion: String,
        val opinionRefer: String,
        val questId: Long,
        val linkedAt: Long,
    )

    /** A topic created by [authorId]; [links] by NPC id, in the order linked. */
    class Topic(val topicId: Long, val title: String, val body: String, val authorId: Long, val createdAt: Long) {
        val links = LinkedHashMap<Long, Link>()
    }

    private val lock = Any()
    private var nextTopicId = 50_001L
    private var nextQuestId = 60_001L
    private val topics = LinkedHashMap<Long, Topic>()

    /**
     * Creates the topic [title] / [body] of [userId] and links NPC [npcId] to it; fails with
     * [Status.LIMIT_REACHED] once the user has [TOPICS_PER_USER] topics.
     */
    fun create(userId: Long, title: String, body: String, npcId: Long, opinion: String, opinionRefer: String): Pair<Topic, Link> =
        synchronized(lock) {
            if (!canCreate(userId)) throw ApiException(Status.LIMIT_REACHED, "You have created the most topics allowed")
            val topic = Topic(nextTopicId++, title, body, userId, clock())
            topics[topic.topicId] = topic
            topic to linkLocked(topic, userId, npcId, opinion, opinionRefer)
        }

    /** Links NPC [npcId] to topic [topicId] with [opinion]; linking it again replaces its opinion. */
    fun link(userId: Long, topicId: Long, npcId: Long, opinion: String, opinionRefer: String): Link = synchronized(lock) {
        val topic = topics[topicId] ?: throw ApiException(Status.TOPIC_NOT_FOUND, "This topic does not exist")
        linkLocked(topic, userId, npcId, opinion, opinionRefer)
    }

    /**
     * Deletes topic [topicId] of its author [userId] with its links; fails with
     * [Status.TOPIC_NOT_FOUND] when there is none and [Status.FORBIDDEN] for another user's topic.
     */
    fun delete(userId: Long, topicId: Long) = synchronized(lock) {
        val topic = topics[topicId] ?: throw ApiException(Status.TOPIC_NOT_FOUND, "This topic does not exist")
        if (topic.authorId != userId) throw ApiException(Status.FORBIDDEN, "Only its author can delete a topic")
        topics.remove(topicId)
        Unit
    }

    /** The topic titled [title] (case and surrounding blanks ignored), or null. */
    fun titled(title: String): Topic? = synchronized(lock) {
        topics.values.firstOrNull { it.title.trim().equals(title.trim(), ignoreCase = true) }
    }

    /** True while [userId] may create another topic. */
    fun canCreate(userId: Long): Boolean = synchronized(lock) { topics.values.count { it.authorId == userId } < TOPICS_PER_USER }

    /** Topic [topicId], or null. */
    fun topic(topicId: Long): Topic? = synchronized(lock) { topics[topicId] }

    /** Every topic, the most linked first, then the newest. */
    fun hot(): List<Topic> = synchronized(lock) {
        topics.values.sortedWith(compareByDescending<Topic> { it.links.size }.thenByDescending { it.topicId })
    }

    /** The topics [userId] created, newest first. */
    fun createdBy(userId: Long): List<Topic> = synchronized(lock) {
        topics.values.filter { it.authorId == userId }.sortedByDescending { it.topicId }
    }

    /** The topics NPC [npcId] is linked to, the latest link first. */
    fun linkedTo(npcId: Long): List<Topic> = synchronized(lock) {
        topics.values.filter { npcId in it.links }
            .sortedWith(compareByDescending<Topic> { it.links.getValue(npcId).linkedAt }.thenByDescending { it.topicId })
    }

    /** How many topics NPC [npcId] is linked to. */
    fun countLinked(npcId: Long): Int = synchronized(lock) { topics.values.count { npcId in it.links } }

    /** A snapshot of topic [topic]'s links, the latest first. */
    fun links(topic: Topic): List<Link> = synchronized(lock) { topic.links.values.reversed() }

    private fun linkLocked(topic: Topic, userId: Long, npcId: Long, opinion: String, opinionRefer: String): Link {
        val questId = topic.links[npcId]?.questId ?: nextQuestId++
        topic.links.remove(npcId)
        return Link(npcId, userId, opinion, opinionRefer, questId, clock()).also { topic.links[npcId] = it }
    }

    companion object {
        /** How many topics one user may create. */
        const val TOPICS_PER_USER = 20
    }
}
