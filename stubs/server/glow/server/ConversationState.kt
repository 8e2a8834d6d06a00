// Stand-in for the app's backend (stubs/server): the chat data it keeps in memory -- per user and
// NPC the current conversation (the turns said since the last memory reset) and the conversations
// before it, every NPC reply with its candidates (the reply first given, the backups made on
// demand, the user's own rewrites) and the one shown, the quest each chat runs (story or free
// talk), and the chat guides and the feedback reasons the app offers. ConversationEndpoints
// serves it; the IM stand-in's outgoing relay brings the user's messages to [userSaid].
package glow.server

/**
 * The conversations of the server. Every member is thread-safe. [npcs] gives the NPCs the replies
 * are made from; [clock] gives the current time in milliseconds.
 */
class ConversationState(private val npcs: NpcState, private val clock: () -> Long = System::currentTimeMillis) {

    /** One line of a conversation: said by the user ([fromUser]) or the NPC (its shown reply). */
    class Turn(val fromUser: Boolean, var text: String, val at: Long)

    /** A conversation of [userId] with NPC [npcId]; [turns] in the order said. */
    class Conversation(val conversationId: Long, val userId: Long, val npcId: Long, val startedAt: Long) {
        val turns = ArrayList<Turn>()
    }

    /** One version of an NPC reply: its server id [mid] and its text. */
    class Candidate(val mid: String, val text: String)

    /**
     * An NPC reply, known by its IM message id [imMid]: the reply to [userText] in conversation
     * [conversationId], where the user said [earlier] before it (null: nothing). [candidates]
     * start with the reply first given, then the backups; [rewrites] are the user's own versions;
     * [shownMid] is the one the chat shows, the conversation's line [turn].
     */
    class Reply(
        val imMid: String,
        val userId: Long,
        val npcId: Long,
        val conversationId: Long,
        val userText: String,
        val earlier: String?,
        val sessionId: String,
        val at: Long,
    ) {
        lateinit var turn: Turn
        val candidates = ArrayList<Candidate>()
        val rewrites = ArrayList<Candidate>()
        var shownMid: String = ""

        /** The candidate or rewrite [mid], or null. */
        fun find(mid: String): Candidate? = candidates.firstOrNull { it.mid == mid } ?: rewrites.firstOrNull { it.mid == mid }

        /** The version the chat shows. */
        val shown: Candidate get() = find(shownMid) ?: candidates.first()
    }

    /** The quest of [userId]'s chat with NPC [npcId]; [story] false while the user talks freely. */
    class Quest(
        val questId: Long,
        val title: String,
        val description: String,
        val withMemory: Boolean,
        val fromSource: Int,
        val startedAt: Long,
        var story: Boolean = true,
    )

    /** A group of reasons the user may give for a bad reply. */
    class FeedbackGroup(val title: String, val reasons: List<Pair<String, Int>>)

    /** A chat guide: a [title] and its paragraphs. */
    class Guide(val title: String, val paragraphs: List<String>)

    private val lock = Any()
    private var nextConversationId = 70_001L
    private var nextMid = 1L
    private var nextImMid = 1L

    /** (userId, npcId) -> the conversations, the current one last. */
    private val conversations = HashMap<Pair<Long, Long>, ArrayList<Conversation>>()
    private val replies = HashMap<String, Reply>()
    private val quests = HashMap<Pair<Long, Long>, Quest>()
    private val startedQuests = HashMap<Long, MutableSet<Long>>()

    /** The chat guides by moment ("chat_start", "chat_busy", "chat_ready", "chat_end"); tests may change them. */
    val guides: MutableMap<String, Guide> = java.util.concurrent.ConcurrentHashMap(
        mapOf(
            "chat_start" to Guide(
                "Chatting with a character",
                listOf(
                    "Type anything and the character answers in its own way.",
                    "Not happy with a reply? Tap it to see other replies or write your own.",
                    "Start a new conversation to make the character forget what was said.",
                ),
            ),
        ),
    )

    /** The feedback reasons offered on a bad reply; tests may change them. */
    @Volatile
    var feedback: List<FeedbackGroup> = listOf(
        FeedbackGroup("The reply", listOf("Off topic" to 1, "Repeats itself" to 2, "Out of character" to 3)),
        FeedbackGroup("The content", listOf("Offensive" to 11, "Wrong facts" to 12)),
    )

    // ---- conversations

    /** The current conversation of [userId] with NPC [npcId] (started when there is none). */
    fun current(userId: Long, npcId: Long): Conversation = synchronized(lock) {
        val list = conversations.getOrPut(userId to npcId) { ArrayList() }
        list.lastOrNull() ?: Conversation(nextConversationId++, userId, npcId, clock()).also { list.add(it) }
    }

    /**
     * Starts a new conversation of [userId] with NPC [npcId] (the memory reset): the NPC's later
     * replies no longer draw on what was said before. Returns it.
     */
    fun newConversation(userId: Long, npcId: Long): Conversation = synchronized(lock) {
        Conversation(nextConversationId++, userId, npcId, clock()).also {
            conversations.getOrPut(userId to npcId) { ArrayList() }.add(it)
        }
    }

    /** [userId]'s conversations with NPC [npcId], the oldest first. */
    fun conversations(userId: Long, npcId: Long): List<Conversation> = synchronized(lock) {
        conversations[userId to npcId].orEmpty().toList()
    }

    /**
     * [userId] said [text] to NPC [npcId] (the IM message [userImMid]): records the turn, makes the
     * NPC's reply from its profile, the text and the conversation so far, records it and returns
     * it with a new IM message id. A deleted or unknown NPC fails with [Status.NPC_NOT_FOUND].
     */
    fun userSaid(userId: Long, npcId: Long, text: String, userImMid: String): Reply = synchronized(lock) {
        val npc = npcs.requireNpc(npcId)
        val conversation = current(userId, npcId)
        val earlier = conversation.turns.lastOrNull { it.fromUser }?.text
        conversation.turns.add(Turn(true, text, clock()))
        val reply = Reply(
            imMid = "${clock()}${nextImMid++}",
            userId = userId,
            npcId = npcId,
            conversationId = conversation.conversationId,
            userText = text,
            earlier = earlier,
            sessionId = "${conversation.conversationId}-$userImMid",
            at = clock(),
        )
        val first = Candidate(newMid(), compose(npc, text, earlier, userId, 0))
        reply.candidates.add(first)
        reply.shownMid = first.mid
        replies[reply.imMid] = reply
        reply.turn = Turn(false, first.text, reply.at).also { conversation.turns.add(it) }
        reply
    }

    /** [userId]'s NPC reply with IM id [imMid]; fails with [Status.NOT_FOUND] when there is none. */
    fun reply(userId: Long, imMid: String): Reply = synchronized(lock) {
        replies[imMid]?.takeIf { it.userId == userId } ?: throw ApiException(Status.NOT_FOUND, "This message does not exist")
    }

    /**
     * The candidates of reply [imMid]: made up to [BACKUPS_PER_REPLY] versions the first time it is
     * asked (each drawing on the NPC's profile in another way), then the same ones.
     */
    fun candidates(userId: Long, imMid: String): Reply = synchronized(lock) {
        val reply = reply(userId, imMid)
        val npc = npcs.requireNpc(reply.npcId)
        while (reply.candidates.size < BACKUPS_PER_REPLY) {
            val text = compose(npc, reply.userText, reply.earlier, userId, reply.candidates.size)
            reply.candidates.add(Candidate(newMid(), text))
        }
        reply
    }

    /**
     * Shows candidate (or rewrite) [mid] for reply [imMid] in place of the one shown; the
     * conversation's line follows. Fails with [Status.NOT_FOUND] for an unknown [mid].
     */
    fun replace(userId: Long, imMid: String, mid: String): Candidate = synchronized(lock) {
        val reply = reply(userId, imMid)
        val chosen = reply.find(mid) ?: throw ApiException(Status.NOT_FOUND, "This reply does not exist")
        reply.shownMid = chosen.mid
        reply.turn.text = chosen.text
        chosen
    }

    /** Adds the user's own version [text] of reply [imMid]; the last [REWRITES_PER_REPLY] are kept. */
    fun rewrite(userId: Long, imMid: String, text: String): Candidate = synchronized(lock) {
        val reply = reply(userId, imMid)
        val rewrite = Candidate(newMid(), text)
        reply.rewrites.add(rewrite)
        while (reply.rewrites.size > REWRITES_PER_REPLY) reply.rewrites.removeAt(0)
        rewrite
    }

    // ---- quests

    /**
     * Starts quest [questId] in [userId]'s chat with NPC [npcId] (story mode); without
     * [withMemory] a new conversation starts with it.
     */
    fun startQuest(userId: Long, npcId: Long, questId: Long, title: String, description: String, withMemory: Boolean, fromSource: Int): Quest =
        synchronized(lock) {
            if (!withMemory) newConversation(userId, npcId)
            startedQuests.getOrPut(userId) { HashSet() }.add(questId)
            Quest(questId, title, description, withMemory, fromSource, clock()).also { quests[userId to npcId] = it }
        }

    /** True when [userId] has started quest [questId] with any NPC. */
    fun hasStarted(userId: Long, questId: Long): Boolean = synchronized(lock) { startedQuests[userId]?.contains(questId) == true }

    /** The quest of [userId]'s chat with NPC [npcId], or null. */
    fun quest(userId: Long, npcId: Long): Quest? = synchronized(lock) { quests[userId to npcId] }

    /**
     * Switches [userId]'s chat with NPC [npcId] to its quest's story ([story]) or to free talk;
     * story mode needs a started quest ([Status.NOT_FOUND] otherwise).
     */
    fun switchMode(userId: Long, npcId: Long, story: Boolean) = synchronized(lock) {
        val quest = quests[userId to npcId]
        if (quest == null) {
            if (story) throw ApiException(Status.NOT_FOUND, "No story has been started in this chat")
        } else {
            quest.story = story
        }
    }

    // ---- the replies

    private fun newMid(): String = "m${nextMid++}"

    /**
     * Version [variant] of NPC [npc]'s reply to [text]: 0 is NpcState's stand-in reply; the others
     * draw on the NPC's opening line, its description, one of its tags, the longest word of the
     * text and what the user said [earlier] in the same conversation (null after a reset).
     */
    private fun compose(npc: NpcState.Npc, text: String, earlier: String?, userId: Long, variant: Int): String {
        if (variant == 0) return npcs.replyTo(npc.npcId, text, userId)
        val said = text.trim()
        val callName = npcs.remark(userId, npc.npcId)?.title?.takeIf { it.isNotBlank() }
        val greeting = callName?.let { "$it, " } ?: ""
        val keyword = said.split(Regex("[^\\p{L}\\p{N}']+")).filter { it.length > 2 }.maxByOrNull { it.length }
        val about = npc.desc.substringBefore('.').replaceFirstChar { it.lowercase() }
        val opening = npc.prologue.split(Regex("(?<=[.!?])\\s+")).lastOrNull { it.isNotBlank() }?.trim().orEmpty()
        val trait = npc.tags.getOrNull((said.length + variant) % npc.tags.size.coerceAtLeast(1))
        return when (variant % 3) {
            1 -> "${greeting}${keyword?.let { "\"$it\"... " } ?: ""}that takes me back -- I'm $about, after all. " +
                "What made you think of it?"
            2 -> if (earlier != null) {
                "${greeting}first \"${earlier.take(40)}\", now \"${said.take(40)}\" -- you have a lot on your mind. $opening"
            } else {
                "${greeting}so it's \"${said.take(60)}\" today. $opening"
            }
            else -> "${greeting}${trait?.let { "being $it, " } ?: ""}I'd answer \"${said.take(60)}\" with a question: " +
                "what would you do in my place?"
        }.replaceFirstChar { it.uppercase() }
    }

    companion object {
        /** How many versions of a reply the user can choose from (the first one included). */
        const val BACKUPS_PER_REPLY = 3
        /** How many of the user's own versions of a reply are kept. */
        const val REWRITES_PER_REPLY = 3
    }
}
