// Stand-in for the app's backend (stubs/server): the chat endpoints -- a new conversation (the
// memory reset), an NPC reply's candidates, showing another candidate, the user's own version of a
// reply, the reply's voice (none: no speech is made), the quests of a chat (topic list, start,
// state, story/free-talk mode, the conversation state, the achievement cards), the chat guides and
// the feedback reasons -- over ConversationState; and the IM stand-in's relay endpoint, through
// which the user's chat messages reach the NPC and its reply goes back.
// Answers have the shapes of the app's beans: NewConversationResp, BackupMessageResp (BackUpMessage),
// ReplaceMessageResp, RewriteMessageResp, MessageVoiceResp, GetTopicListResp (TopicBean with Meta),
// StartQuestResp, QuestStateResp, SwitchModeResp, ConversationStateResp, AchievementResp,
// GuideParams (SexyGuideParam) and FeedbackListResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the chat endpoints of [conversations] with a [Router]; the others give NPCs, users and topics. */
class ConversationEndpoints(
    private val conversations: ConversationState,
    private val npcs: NpcState,
    private val accounts: AccountState,
    private val topics: TopicState,
    private val users: UserState,
) {

    fun register(router: Router) {
        // NewConversationResp: status only; body {npc_id} (a string).
        router.post("/conversation/api/new_conversation", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val conversation = conversations.newConversation(call.userId, npc.npcId)
            json { addProperty("conversation_id", conversation.conversationId) }
        }
        // BackupMessageResp {npc_msgs: [{mid, msg}], user_rewrite_msgs}; body {npc_id, im_mid}.
        router.post("/msg/get_npc_msg_text", auth = true) { call ->
            val reply = conversations.candidates(call.userId, replyOf(call).imMid)
            json {
                add("npc_msgs", candidateArray(reply.candidates))
                add("user_rewrite_msgs", candidateArray(reply.rewrites))
            }
        }
        // ReplaceMessageResp {msg_id, msg_text, voice_uri, voice_duration_ms}; body {npc_id, im_mid, backup_msg_id}.
        router.post("/conversation/api/msg/replace_backup", auth = true) { call ->
            val reply = replyOf(call)
            val chosen = conversations.replace(call.userId, reply.imMid, call.requireString("backup_msg_id"))
            json {
                addProperty("msg_id", chosen.mid)
                addProperty("msg_text", chosen.text)
                addProperty("voice_uri", "")
                addProperty("voice_duration_ms", 0L)
            }
        }
        // RewriteMessageResp {msg_text}; body {npc_id, im_mid, msg_text}: the user's own version.
        router.post("/msg/rewrite_msg", auth = true) { call ->
            val reply = replyOf(call)
            val text = call.requireString("msg_text")
            if (text.length > REWRITE_MAX) throw ApiException(Status.INVALID_PARAM, "The reply can have at most $REWRITE_MAX characters")
            val rewrite = conversations.rewrite(call.userId, reply.imMid, text)
            json {
                addProperty("msg_text", rewrite.text)
                addProperty("msg_id", rewrite.mid)
            }
        }
        // MessageVoiceResp: the stand-in makes no speech, so every reply answers "no voice".
        router.post("/conversation/api/msg/get_voice", auth = true) { call ->
            replyOf(call)
            throw ApiException(Status.NOT_FOUND, "This reply has no voice")
        }
        // GetTopicListResp {public_topic_list, free_topic_list, ugc_topic_list}; query uid, npc_id.
        router.get("/quest_api/get_topic_list", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val public = storyQuest(npc)
            json {
                add("public_topic_list", JsonArray().apply {
                    add(topicJson(TOPIC_PUBLIC, public.questId, public.title, public.description, call.userId, npc.npcId))
                })
                add("free_topic_list", JsonArray().apply {
                    add(topicJson(TOPIC_FREE, 0L, "Free talk", npc.prologue, call.userId, npc.npcId))
                })
                add("ugc_topic_list", JsonArray().apply {
                    userQuests(npc.npcId).forEach { q -> add(topicJson(TOPIC_UGC, q.questId, q.title, q.description, call.userId, npc.npcId)) }
                })
            }
        }
        // StartQuestResp: status only; body {uid, npc_id, quest_id, with_memory, extra_info {from_source}}.
        // For an NPC that does not exist (the app asks with 10086) it only tells whether the user started the quest.
        router.post("/quest_api/start_quest", auth = true) { call ->
            val questId = call.requireLong("quest_id")
            if (questId <= 0L) throw ApiException(Status.INVALID_PARAM, "Missing quest_id")
            val npc = npcs.npc(call.requireLong("npc_id"))?.takeUnless { it.deleted }
            if (npc == null) {
                if (conversations.hasStarted(call.userId, questId)) return@post JsonObject()
                throw ApiException(Status.NOT_FOUND, "This quest has not been started")
            }
            val known = (listOf(storyQuest(npc)) + userQuests(npc.npcId)).firstOrNull { it.questId == questId }
            val fromSource = call.body.getAsJsonObject("extra_info")?.get("from_source")?.asInt ?: 0
            conversations.startQuest(
                call.userId, npc.npcId, questId,
                title = known?.title ?: "${npc.name}'s quest",
                description = known?.description ?: npc.desc,
                withMemory = call.boolean("with_memory") ?: true,
                fromSource = fromSource,
            )
            JsonObject()
        }
        // QuestStateResp {type}: 1 while a story quest runs in the chat, 0 otherwise; body {uid, npc_id}.
        router.post("/quest_api/quest_state", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val quest = conversations.quest(call.userId, npc.npcId)
            json { addProperty("type", if (quest?.story == true) QUEST_STORY else QUEST_NONE) }
        }
        // SwitchModeResp: status only; body {uid, npc_id, mode: 0 story, 1 free talk}.
        router.post("/quest_api/switch_modeV2", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            conversations.switchMode(call.userId, npc.npcId, story = call.requireLong("mode") == MODE_STORY)
            JsonObject()
        }
        // ConversationStateResp {ConversationState {c_id, u_id, npc_id, client_components}};
        // body {conversation_state {u_id, npc_id}}.
        router.post("/conversation_state/get_state", auth = true) { call ->
            val asked = call.body.getAsJsonObject("conversation_state") ?: call.body
            val npcId = asked.get("npc_id")?.asString?.trim()?.toLongOrNull()
                ?: throw ApiException(Status.INVALID_PARAM, "Missing npc_id")
            val npc = npcs.requireNpc(npcId)
            val conversation = conversations.current(call.userId, npc.npcId)
            val quest = conversations.quest(call.userId, npc.npcId)
            json {
                add("ConversationState", json {
                    addProperty("c_id", conversation.conversationId.toString())
                    addProperty("u_id", call.userId.toString())
                    addProperty("npc_id", npc.npcId.toString())
                    add("client_components", json {
                        add("bottom_components", json { addProperty("bottom_bar_enable", !users.isBanned(call.userId)) })
                        if (quest != null && quest.story) {
                            add("quest_components", json {
                                addProperty("title", quest.title)
                                addProperty("description", quest.description)
                                addProperty("quest_id", quest.questId)
                                add("extra_info", json {
                                    addProperty("from_source", quest.fromSource)
                                    addProperty("save_memory", quest.withMemory)
                                })
                            })
                        }
                    })
                })
            }
        }
        // AchievementResp {Achievement {cards: [{card_name, npc_url, achieved_count, total_count, quests}]}};
        // body {u_id, c_id, npc_id}: the NPC's quests, achieved once the user started them.
        router.post("/achievement/statistic", auth = true) { call ->
            val npc = npcs.requireNpc(call.long("npc_id") ?: call.requireLong("c_id"))
            val all = listOf(storyQuest(npc)) + userQuests(npc.npcId)
            val achieved = all.filter { conversations.hasStarted(call.userId, it.questId) }
            json {
                add("Achievement", json {
                    add("cards", JsonArray().apply {
                        add(json {
                            addProperty("card_name", "${npc.name}'s stories")
                            addProperty("npc_url", npc.portrait)
                            addProperty("achieved_count", achieved.size)
                            addProperty("total_count", all.size)
                            add("quests", JsonArray().apply {
                                all.forEach { q ->
                                    add(json {
                                        addProperty("is_achieved", q in achieved)
                                        addProperty("title", q.title)
                                        addProperty("description", q.description)
                                    })
                                }
                            })
                        })
                    })
                })
            }
        }
        // GuideParams {chat_start_guide, chat_busy_guide, chat_ready_guide, chat_end_guide}: {title, contents: [{paragraph}]}.
        router.get("/conversation/info/guide_info") { _ ->
            json {
                conversations.guides.forEach { (moment, guide) ->
                    add("${moment}_guide", json {
                        addProperty("title", guide.title)
                        add("contents", JsonArray().apply { guide.paragraphs.forEach { p -> add(json { addProperty("paragraph", p) }) } })
                    })
                }
            }
        }
        // FeedbackListResp {feedback_list: [{title, reasons: [{text, value}]}]}.
        router.get("/im/get_feedback") { _ ->
            json {
                add("feedback_list", JsonArray().apply {
                    conversations.feedback.forEach { group ->
                        add(json {
                            addProperty("title", group.title)
                            add("reasons", JsonArray().apply {
                                group.reasons.forEach { (text, value) -> add(json { addProperty("text", text); addProperty("value", value) }) }
                            })
                        })
                    }
                })
            }
        }
        // The IM stand-in's login (com.hyphenate.chat.EMClient), not an app endpoint: body
        // {account, password}; answers {ok}: whether they are a user's current IM credentials.
        router.post(RELAY_LOGIN_PATH) { call ->
            json { addProperty("ok", accounts.checkImLogin(call.requireString("account"), call.requireString("password"))) }
        }
        // The IM stand-in's relay (com.hyphenate.chat.BackendRelay), not an app endpoint: body
        // {from, to, im_mid, event, text} for each message a user sends over the IM; answers
        // {replies: [{im_mid, from, to, msg, mid, session_id, trace_id, npc_id, reply_for_im_id, msg_time}]}:
        // the NPC's reply to a text (none to other messages, e.g. asides).
        router.post(RELAY_PATH) { call ->
            val user = accounts.userByImAccount(call.requireString("from"))
                ?: throw ApiException(Status.USER_NOT_FOUND, "Unknown IM account")
            val npc = npcs.npcByImAccount(call.requireString("to"))
                ?: throw ApiException(Status.NPC_NOT_FOUND, "This character does not exist")
            if (users.isBanned(user.userId)) throw ApiException(Status.FORBIDDEN, "You are banned from chatting")
            val text = call.string("text")?.trim().orEmpty()
            val event = call.string("event") ?: "txt"
            val replies = JsonArray()
            if (text.isNotEmpty() && event in REPLIED_EVENTS) {
                val userImMid = call.requireString("im_mid")
                val reply = conversations.userSaid(user.userId, npc.npcId, text, userImMid)
                replies.add(json {
                    addProperty("im_mid", reply.imMid)
                    addProperty("from", npc.imAccount)
                    addProperty("to", user.imAccount)
                    addProperty("msg", reply.shown.text)
                    addProperty("mid", reply.shownMid)
                    addProperty("session_id", reply.sessionId)
                    addProperty("trace_id", "${reply.conversationId}-${reply.imMid}")
                    addProperty("npc_id", npc.npcId.toString())
                    addProperty("reply_for_im_id", userImMid)
                    addProperty("msg_time", reply.at)
                })
            }
            json { add("replies", replies) }
        }
    }

    /** A quest the chat with an NPC can run. */
    private class QuestInfo(val questId: Long, val title: String, val description: String)

    /** The NPC's own story quest, made from its profile; its id follows from the NPC's. */
    private fun storyQuest(npc: NpcState.Npc) =
        QuestInfo(npc.npcId * 10 + 1, "${npc.name}'s story", npc.desc)

    /** The quests of the users' topics the NPC is linked to, the latest link first. */
    private fun userQuests(npcId: Long): List<QuestInfo> =
        topics.linkedTo(npcId).mapNotNull { topic ->
            topics.links(topic).firstOrNull { it.npcId == npcId }?.let { QuestInfo(it.questId, topic.title, topic.body) }
        }

    /** The reply named by the body's im_mid, which must be the body's NPC's. */
    private fun replyOf(call: ApiCall): ConversationState.Reply {
        val reply = conversations.reply(call.userId, call.requireString("im_mid"))
        val npcId = call.long("npc_id")
        if (npcId != null && npcId != reply.npcId) throw ApiException(Status.NOT_FOUND, "This message does not exist")
        return reply
    }

    private fun candidateArray(list: List<ConversationState.Candidate>) = JsonArray().apply {
        list.forEach { c -> add(json { addProperty("mid", c.mid); addProperty("msg", c.text) }) }
    }

    /** The app's TopicBean: [type] in meta (1 public, 2 free talk, 3 a user's topic), finished once its quest started. */
    private fun topicJson(type: Int, questId: Long, title: String, body: String, userId: Long, npcId: Long) = json {
        add("meta", json {
            addProperty("type", type)
            addProperty("quest_id", questId)
        })
        if (questId > 0L) addProperty("topic_id", questId)
        addProperty("name", title)
        addProperty("title", title)
        addProperty("body", body)
        val quest = conversations.quest(userId, npcId)
        addProperty("is_finished", questId > 0L && quest?.questId == questId)
    }

    companion object {
        /** The path the IM stand-in's relay posts each sent message to. */
        const val RELAY_PATH = "/im/relay/send_msg"
        /** The path the IM stand-in's login checks its account and password at. */
        const val RELAY_LOGIN_PATH = "/im/relay/login"
        /** The IM message kinds the NPC answers: text messages and custom "text"/"voice" ones. */
        val REPLIED_EVENTS = setOf("txt", "text", "voice")
        const val REWRITE_MAX = 500
        /** QuestStateResp.type. */
        const val QUEST_NONE = 0
        const val QUEST_STORY = 1
        /** switch_modeV2's mode for the story (any other value is free talk). */
        const val MODE_STORY = 0L
        /** TopicBean.meta.type. */
        const val TOPIC_PUBLIC = 1
        const val TOPIC_FREE = 2
        const val TOPIC_UGC = 3
    }
}
