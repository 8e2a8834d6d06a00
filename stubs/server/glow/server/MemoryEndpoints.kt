// Stand-in for the app's backend (stubs/server): the memory endpoints -- keeping a memory album of
// chat messages (its title, description, lines and cover lines, public or private), the memory
// lists (home recommend, an NPC's, the user's own) with likes, an album's detail and its lines
// with emoji reactions, deleting, loading chat lines or an album into a new conversation, going
// back to a message or an album, the checks around them, and the statistics per NPC -- over
// MemoryState, with the chat lines taken from ConversationState (the NPC replies by their IM ids,
// the user's messages by their place around them).
// Answers have the shapes of the app's beans: CreateMemoryResp {memory_id}, MemoryListResp
// {memory_list: [MemoryBean], has_more}, CommonResp, MemoryEmojiResp, MemoryInfoResp {memory:
// MemoryInfo2}, MemoryInfo, MemoryDeleteResp, MemoryLoadResp {memory_id}, RetrospectResp,
// RequireAsideResp, CheckActionResp, ShareStatusResp {shared}, MemoryListResponse {npc_list:
// [NpcBaseBean], memory_statistics: [MemoryCountInfo], has_more} and CreatedCountResp {count};
// a memory's lines are ConversationMessage {msg_id, content (an IM text message as JSON text),
// type 0, is_received, timestamp}.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the memory endpoints of [memories] with a [Router]; the others give NPCs, users and chats. */
class MemoryEndpoints(
    private val memories: MemoryState,
    private val npcs: NpcState,
    private val npcJson: NpcEndpoints,
    private val accounts: AccountState,
    private val conversations: ConversationState,
) {

    fun register(router: Router) {
        // CreateMemoryResp {memory_id}; body {npc_id, msg_ids, cover_msg_ids, title,
        // permission_status: 1 public, 2 private, desc}.
        router.post("/for_user/memory/create", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val lines = linesOf(call.userId, npc.npcId, stringList(call, "msg_ids"))
            if (lines.isEmpty()) throw ApiException(Status.INVALID_PARAM, "These messages can't be found")
            val coverIds = stringList(call, "cover_msg_ids")
            val cover = coverIds.mapNotNull { id -> lines.firstOrNull { it.msgId == id } }
            val title = call.string("title")?.trim().orEmpty()
            if (title.length > TITLE_MAX) throw ApiException(Status.INVALID_PARAM, "The title can have at most $TITLE_MAX characters")
            val desc = call.string("desc")?.trim()?.takeIf { it.isNotEmpty() }
            if ((desc?.length ?: 0) > DESC_MAX) throw ApiException(Status.INVALID_PARAM, "The description can have at most $DESC_MAX characters")
            val memory = memories.create(
                call.userId, npc.npcId,
                title = title.ifEmpty { "Memory with ${npc.name}" },
                desc = desc,
                lines = lines,
                cover = cover,
                isPublic = (call.long("permission_status") ?: PERMISSION_PUBLIC) != PERMISSION_PRIVATE,
            )
            json { addProperty("memory_id", memory.memoryId) }
        }
        // MemoryListResp {memory_list, has_more}; query list_type (recommend, npc, my), page_num
        // (from 0), page_size, refresh_type, npc_id (for npc).
        router.get("/for_user/memory/list", auth = true) { call ->
            val all = when (call.requireString("list_type").lowercase()) {
                LIST_RECOMMEND -> memories.publicAlbums().filter { npcs.npc(it.npcId)?.deleted == false }
                LIST_NPC -> {
                    val npcId = call.requireLong("npc_id")
                    if (npcs.npc(npcId) == null) throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
                    memories.albumsOf(npcId, call.userId)
                }
                LIST_MY -> memories.albumsBy(call.userId)
                else -> throw ApiException(Status.INVALID_PARAM, "Unknown list_type")
            }
            val page = pageOf(all, call.long("page_num"), call.long("page_size"))
            json {
                add("memory_list", JsonArray().apply { page.items.forEach { add(cardJson(it, call.userId)) } })
                addProperty("has_more", page.hasMore)
            }
        }
        // CommonResp; body {memory_id, operate: 1 like, 2 unlike}.
        router.post("/for_user/memory/ops/like", auth = true) { call ->
            memories.like(call.userId, call.requireLong("memory_id"), like = operate(call))
            JsonObject()
        }
        // MemoryEmojiResp; body {user_id, memory_id, mid (a line's msg_id), operate: 1 add, 2 take back, emoji_id}.
        router.post("/for_user/memory/ops/chat_emoji", auth = true) { call ->
            val emojiId = call.requireLong("emoji_id")
            if (emojiId <= 0L) throw ApiException(Status.INVALID_PARAM, "Missing emoji_id")
            memories.react(call.userId, call.requireLong("memory_id"), call.requireString("mid"), emojiId.toInt(), add = operate(call))
            JsonObject()
        }
        // MemoryInfoResp {memory: MemoryInfo2}; query memory_id.
        router.get("/for_user/memory/get", auth = true) { call ->
            val memory = memories.visible(call.userId, call.requireLong("memory_id"))
            json {
                add("memory", json {
                    addProperty("memory_id", memory.memoryId)
                    addProperty("title", memory.title)
                    memory.desc?.let { addProperty("desc", it) }
                    addProperty("total", memory.messageCount)
                    addProperty("creator_id", memory.userId)
                    addProperty("npc_id", memory.npcId)
                    addProperty("created_at", memory.createdAt)
                    add("chat_message_list", linesJson(memory, memory.lines))
                    add("cover_message_list", linesJson(memory, memory.cover))
                })
            }
        }
        // MemoryInfo; body {memory_id}.
        router.post("/for_user/memory/detail", auth = true) { call ->
            val memory = memories.visible(call.userId, call.requireLong("memory_id"))
            val npc = npcs.npc(memory.npcId)
            json {
                addProperty("memory_id", memory.memoryId)
                addProperty("title", memory.title)
                addProperty("desc", memory.desc.orEmpty())
                addProperty("total", memory.messageCount)
                addProperty("creator_id", memory.userId)
                addProperty("creator_name", accounts.user(memory.userId)?.nickName.orEmpty())
                addProperty("is_public", memory.album && memory.isPublic)
                addProperty("can_share", memory.album && memory.isPublic)
                addProperty("npc_id", memory.npcId)
                npc?.let { add("npc", npcJson.npcBaseJson(it, call.userId)) }
                add("cover", json {
                    addProperty("image_uri", npc?.portrait.orEmpty())
                    addProperty("width", 0)
                    addProperty("height", 0)
                })
                addProperty("likes", memories.likes(memory))
                addProperty("is_like", memories.isLiked(memory, call.userId))
                addProperty("create_at", memory.createdAt)
                add("topics", JsonArray())
                add("chat_list", linesJson(memory, memory.lines))
            }
        }
        // MemoryDeleteResp; body {memory_id, user_id}: the creator deletes the memory.
        router.post("/for_user/memory/ops/delete", auth = true) { call ->
            memories.delete(call.userId, call.requireLong("memory_id"))
            JsonObject()
        }
        // MemoryLoadResp {memory_id}; body {npc_id, msg_ids}: a new conversation starts from the
        // chosen lines, which are kept as a memory only the user sees.
        router.post("/for_user/memory/load", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val lines = linesOf(call.userId, npc.npcId, stringList(call, "msg_ids"))
            if (lines.isEmpty()) throw ApiException(Status.INVALID_PARAM, "These messages can't be found")
            val memory = memories.keepLoaded(call.userId, npc.npcId, lines)
            startFrom(call.userId, npc.npcId, lines)
            json { addProperty("memory_id", memory.memoryId) }
        }
        // MemoryLoadResp {memory_id}; body {npc_id, memory_id}: a new conversation starts from the album's lines.
        router.post("/for_user/memory/load_by_album", auth = true) { call ->
            val memory = albumOfNpc(call)
            startFrom(call.userId, memory.npcId, memory.lines)
            memories.record(call.userId, memory.npcId, memory.memoryId, MemoryState.ActionType.LOAD)
            json { addProperty("memory_id", memory.memoryId) }
        }
        // RetrospectResp; body {npc_id, msg_id}: the chat goes back to that message (a new
        // conversation holding the lines up to it).
        router.post("/for_user/memory/retrospect", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val turns = turnsUpTo(call.userId, npc.npcId, call.requireString("msg_id"))
            startWith(call.userId, npc.npcId, turns.map { ConversationState.Turn(it.fromUser, it.text, it.at) })
            memories.record(call.userId, npc.npcId, 0L, MemoryState.ActionType.BACK_TRACK)
            JsonObject()
        }
        // RetrospectResp; body {npc_id, memory_id}: the chat goes back to the album's moment.
        router.post("/for_user/memory/retrospect_by_album", auth = true) { call ->
            val memory = albumOfNpc(call)
            startFrom(call.userId, memory.npcId, memory.lines)
            memories.record(call.userId, memory.npcId, memory.memoryId, MemoryState.ActionType.BACK_TRACK)
            JsonObject()
        }
        // RequireAsideResp; body {npc_id, memory_id, memory_type: 1 back track, 2 load}: status 0
        // when the user did that in this chat (memory_id 0: with any memory or message).
        router.post("/for_user/memory/require_aside", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val type = MemoryState.ActionType.of(call.requireLong("memory_type"))
                ?: throw ApiException(Status.INVALID_PARAM, "Unknown memory_type")
            memories.lastAction(call.userId, npc.npcId, call.long("memory_id") ?: 0L, type)
            JsonObject()
        }
        // CheckActionResp; query memory_id: status 0 when the user loaded the memory or went back to it.
        router.get("/for_user/memory/check_action", auth = true) { call ->
            val memory = memories.visible(call.userId, call.requireLong("memory_id"))
            if (!memories.hasActed(call.userId, memory.memoryId)) {
                throw ApiException(Status.NOT_FOUND, "This memory has not been loaded yet")
            }
            JsonObject()
        }
        // ShareStatusResp {shared}; query memory_id: a public album can be shared.
        router.get("/for_user/memory/get_share_status", auth = true) { call ->
            val memory = memories.visible(call.userId, call.requireLong("memory_id"))
            json { addProperty("shared", memory.album && memory.isPublic) }
        }
        // MemoryListResponse; query page_num (from 0), page_size.
        router.get("/for_user/memory/get_statistics", auth = true) { call ->
            val stats = memories.statistics(call.userId).filter { npcs.npc(it.npcId) != null }
            val page = pageOf(stats, call.long("page_num"), call.long("page_size"))
            json {
                add("npc_list", JsonArray().apply {
                    page.items.forEach { s -> add(npcJson.npcBaseJson(npcs.npc(s.npcId)!!, call.userId)) }
                })
                add("memory_statistics", JsonArray().apply {
                    page.items.forEach { s ->
                        add(json {
                            addProperty("npc_id", s.npcId)
                            addProperty("creator_id", npcs.npc(s.npcId)?.ownerId ?: 0L)
                            add("memory_ids", JsonArray().apply { s.memoryIds.forEach { add(it) } })
                            addProperty("count", s.count)
                            addProperty("remaining_count", s.remaining)
                            addProperty("message_count", s.messageCount)
                        })
                    }
                })
                addProperty("has_more", page.hasMore)
            }
        }
        // CreatedCountResp {count}.
        router.get("/for_user/memory/get_created_count", auth = true) { call ->
            json { addProperty("count", memories.countBy(call.userId)) }
        }
    }

    /** The body's operate: 1 adds (true), 2 takes back (false). */
    private fun operate(call: ApiCall): Boolean = when (call.requireLong("operate")) {
        OPERATE_ADD -> true
        OPERATE_REMOVE -> false
        else -> throw ApiException(Status.INVALID_PARAM, "Unknown operate")
    }

    /** The body's array [name] as texts (a single value counts as one); empty when absent. */
    private fun stringList(call: ApiCall, name: String): List<String> {
        val value = call.value(name) ?: return emptyList()
        val items = if (value.isJsonArray) value.asJsonArray.toList() else listOf(value)
        return items.filter { it.isJsonPrimitive }.map { it.asString.trim() }.filter { it.isNotEmpty() }.distinct()
    }

    /** The album named by the body's memory_id, which must be of the body's NPC. */
    private fun albumOfNpc(call: ApiCall): MemoryState.Memory {
        val npc = npcs.requireNpc(call.requireLong("npc_id"))
        val memory = memories.visible(call.userId, call.requireLong("memory_id"))
        if (memory.npcId != npc.npcId) throw ApiException(Status.INVALID_PARAM, "This memory is of another character")
        return memory
    }

    /** A conversation's turns and the place of one of them. */
    private class Anchor(val turns: List<ConversationState.Turn>, val index: Int)

    /**
     * The lines of [userId]'s chat with NPC [npcId] that the IM messages [ids] (in the chat's
     * order) are. An NPC reply is known by its IM id; a user's message by the reply to it, else by
     * its place next to a known reply among the selected messages. Messages the server never saw
     * (e.g. asides) are left out.
     */
    private fun linesOf(userId: Long, npcId: Long, ids: List<String>): List<MemoryState.Line> {
        // Copies: the chat may go on while the lines are read.
        val turnsOf = conversations.conversations(userId, npcId).associate { it.conversationId to it.turns.toList() }
        val replies = ids.map { id -> replyOrNull(userId, id)?.takeIf { it.npcId == npcId } }
        val anchors = replies.map { reply ->
            reply?.let { r -> turnsOf[r.conversationId]?.let { turns -> turns.indexOfFirst { it === r.turn }.takeIf { it >= 0 }?.let { Anchor(turns, it) } } }
        }
        // The user's message each known reply answers (its session id ends with the message's IM id).
        val answered = HashMap<String, ConversationState.Turn>()
        replies.forEachIndexed { i, r ->
            val a = anchors[i] ?: return@forEachIndexed
            val said = a.turns.getOrNull(a.index - 1)?.takeIf { it.fromUser } ?: return@forEachIndexed
            answered[r!!.sessionId.substringAfter('-')] = said
        }
        return ids.mapIndexedNotNull { i, id ->
            replies[i]?.let { r -> return@mapIndexedNotNull MemoryState.Line(id, r.shown.text, fromUser = false, at = r.at, mid = r.shownMid) }
            answered[id]?.let { return@mapIndexedNotNull MemoryState.Line(id, it.text, fromUser = true, at = it.at) }
            val near = (i - 1 downTo 0).firstOrNull { anchors[it] != null } ?: (i + 1 until ids.size).firstOrNull { anchors[it] != null }
            val anchor = near?.let { anchors[it] } ?: return@mapIndexedNotNull null
            val turn = anchor.turns.getOrNull(anchor.index + (i - near))?.takeIf { it.fromUser } ?: return@mapIndexedNotNull null
            MemoryState.Line(id, turn.text, fromUser = true, at = turn.at)
        }
    }

    private fun replyOrNull(userId: Long, imMid: String): ConversationState.Reply? =
        try {
            conversations.reply(userId, imMid)
        } catch (e: ApiException) {
            null
        }

    /**
     * The turns of [userId]'s chat with NPC [npcId] up to and with the IM message [msgId]: an NPC
     * reply, or a user's message that one of the user's memories holds; else [Status.NOT_FOUND].
     */
    private fun turnsUpTo(userId: Long, npcId: Long, msgId: String): List<ConversationState.Turn> {
        val chats = conversations.conversations(userId, npcId)
        val reply = replyOrNull(userId, msgId)?.takeIf { it.npcId == npcId }
        if (reply != null) {
            val turns = chats.firstOrNull { it.conversationId == reply.conversationId }?.turns?.toList().orEmpty()
            val index = turns.indexOfFirst { it === reply.turn }
            if (index >= 0) return turns.subList(0, index + 1)
        } else {
            val kept = (memories.albumsBy(userId) + memories.albumsOf(npcId, userId))
                .filter { it.npcId == npcId }
                .flatMap { it.lines }
                .firstOrNull { it.msgId == msgId && it.fromUser }
            if (kept != null) {
                for (chat in chats.asReversed()) {
                    val turns = chat.turns.toList()
                    val index = turns.indexOfFirst { it.fromUser && it.at == kept.at && it.text == kept.text }
                    if (index >= 0) return turns.subList(0, index + 1)
                }
            }
        }
        throw ApiException(Status.NOT_FOUND, "This message can't be found")
    }

    /** Starts a new conversation of [userId] with NPC [npcId] that holds [lines] as said. */
    private fun startFrom(userId: Long, npcId: Long, lines: List<MemoryState.Line>) =
        startWith(userId, npcId, lines.map { ConversationState.Turn(it.fromUser, it.text, it.at) })

    /**
     * Starts a new conversation of [userId] with NPC [npcId] holding [turns] (new objects, so the
     * old conversation's turns stay as they are); the NPC's next replies follow on from them.
     */
    private fun startWith(userId: Long, npcId: Long, turns: List<ConversationState.Turn>) {
        val conversation = conversations.newConversation(userId, npcId)
        conversation.turns.addAll(turns)
    }

    /** The app's MemoryBean: one card of a memory list. */
    private fun cardJson(memory: MemoryState.Memory, userId: Long) = json {
        val npc = npcs.npc(memory.npcId)
        addProperty("memory_id", memory.memoryId)
        addProperty("creator_id", memory.userId)
        addProperty("title", memory.title)
        addProperty("is_public", memory.isPublic)
        addProperty("review_status", 0)
        addProperty("is_like", memories.isLiked(memory, userId))
        addProperty("likes", memories.likes(memory))
        addProperty("total", memory.messageCount)
        addProperty("create_at", memory.createdAt)
        if (npc != null) {
            add("npc", json {
                addProperty("name", npc.name)
                addProperty("avatar_url", npc.portrait)
                addProperty("label", npc.name)
                addProperty("is_visible", !npc.deleted)
            })
        }
        add("topics", JsonArray())
        add("cover_message_list", linesJson(memory, memory.cover))
    }

    /**
     * [lines] of [memory] as the app's ConversationMessage: the content is the IM text message
     * (from, to, bodies [{msg}], timestamp, ext {mid}) as JSON text.
     */
    private fun linesJson(memory: MemoryState.Memory, lines: List<MemoryState.Line>) = JsonArray().apply {
        val userAccount = accounts.user(memory.userId)?.imAccount.orEmpty()
        val npcAccount = npcs.npc(memory.npcId)?.imAccount.orEmpty()
        lines.forEach { line ->
            val content = json {
                addProperty("from", if (line.fromUser) userAccount else npcAccount)
                add("to", JsonArray().apply { add(if (line.fromUser) npcAccount else userAccount) })
                add("bodies", JsonArray().apply { add(json { addProperty("msg", line.text) }) })
                addProperty("timestamp", line.at)
                add("ext", json { line.mid?.let { addProperty("mid", it) } })
            }
            add(json {
                addProperty("msg_id", line.msgId)
                addProperty("content", content.toString())
                addProperty("type", TYPE_TEXT)
                addProperty("is_received", !line.fromUser)
                addProperty("timestamp", line.at)
            })
        }
    }

    companion object {
        /** The list_type values of /for_user/memory/list. */
        const val LIST_RECOMMEND = "recommend"
        const val LIST_NPC = "npc"
        const val LIST_MY = "my"
        /** permission_status of /for_user/memory/create. */
        const val PERMISSION_PUBLIC = 1L
        const val PERMISSION_PRIVATE = 2L
        /** operate of the like and reaction endpoints. */
        const val OPERATE_ADD = 1L
        const val OPERATE_REMOVE = 2L
        /** ConversationMessage.type of a text message. */
        const val TYPE_TEXT = 0
        const val TITLE_MAX = 50
        const val DESC_MAX = 500
    }
}
