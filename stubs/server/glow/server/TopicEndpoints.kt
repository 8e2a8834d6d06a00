// Stand-in for the app's backend (stubs/server): the topic endpoints -- the hot list, the user's
// own topics and their count, the topics an NPC is linked to, whether the user may create one,
// creating a topic with an NPC's opinion (a title of at most TITLE_MAX characters that no topic has
// yet), the preview of the prompt its chat runs under, linking another NPC to a topic (which tells
// the topic's author with a notice), the NPCs' opinions on a topic, and deleting one's own topic
// -- over TopicState.
// Answers have the shapes of the app's beans: TopicListResp (TopicItemBean with TopicMetaBean,
// Author and NpcInfo2), TopicCountCreatedByMeResp, TopicCreateValidateResp, LinkTopicResp,
// PromptTemplateResponse, TopicLinkedNpcResp and CommonResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the topic endpoints of [topics] with a [Router]. */
class TopicEndpoints(
    private val topics: TopicState,
    private val npcs: NpcState,
    private val accounts: AccountState,
    private val notices: NoticeState,
) {

    fun register(router: Router) {
        registerMore(router)
        // TopicListResp {page, has_more, topic_list}: every topic, the most linked first; query page.
        router.get("/for_user/topic/list") { call ->
            topicPage(topics.hot(), call, defaultSize = 10)
        }
        // TopicListResp: the user's own topics, newest first; query page, size.
        router.get("/for_user/topic/list_mine", auth = true) { call ->
            topicPage(topics.createdBy(call.userId), call, defaultSize = 5)
        }
        // TopicListResp: the topics NPC npc_id is linked to, the latest link first; query page, size.
        router.get("/for_user/topic/list_by_npc") { call ->
            val npcId = call.requireLong("npc_id")
            topicPage(topics.linkedTo(npcId), call, defaultSize = 5, npcId = npcId)
        }
        // TopicCountCreatedByMeResp {count}.
        router.get("/for_user/topic/list_mine_count", auth = true) { call ->
            json { addProperty("count", topics.createdBy(call.userId).size) }
        }
        // TopicCreateValidateResp {create_npc_num: the user has an NPC of their own, create_topic_num: quota left}.
        router.get("/for_user/topic/check_if_create_topic_valid", auth = true) { call ->
            json {
                addProperty("create_npc_num", npcs.createdBy(call.userId).isNotEmpty())
                addProperty("create_topic_num", topics.canCreate(call.userId))
            }
        }
        // LinkTopicResp {topic_id, quest_id}; body {title, desc, npc_id, opinion, opinion_refer}.
        router.post("/for_user/topic/create", auth = true) { call ->
            val title = call.requireString("title")
            if (title.length > TITLE_MAX) throw ApiException(Status.INVALID_PARAM, "The title can have at most $TITLE_MAX characters")
            if (topics.titled(title) != null) throw ApiException(Status.INVALID_PARAM, "A topic with this title already exists")
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val (topic, link) = topics.create(
                call.userId, title, call.string("desc").orEmpty().trim(), npc.npcId,
                call.string("opinion").orEmpty().trim(), call.string("opinion_refer").orEmpty().trim(),
            )
            linkAnswer(topic.topicId, link.questId)
        }
        // LinkTopicResp {topic_id, quest_id}; body {topic_id, npc_id, opinion, opinion_refer}.
        router.post("/for_user/topic/link_npc", auth = true) { call ->
            val npc = npcs.requireNpc(call.requireLong("npc_id"))
            val topicId = call.requireLong("topic_id")
            val link = topics.link(
                call.userId, topicId, npc.npcId,
                call.string("opinion").orEmpty().trim(), call.string("opinion_refer").orEmpty().trim(),
            )
            topics.topic(topicId)?.takeIf { it.authorId != call.userId }?.let { topic ->
                notices.post(
                    topic.authorId, NoticeState.GROUP_GENERAL, NoticeState.TYPE_NPC_CONNECTED,
                    "${npc.name} joined your topic", "${npc.name}: ${link.opinion}".trimEnd(' ', ':'),
                    npcId = npc.npcId, topicId = topic.topicId,
                )
            }
            linkAnswer(topicId, link.questId)
        }
    }

    private fun registerMore(router: Router) {
        // PromptTemplateResponse {created_prompt, preview_prompt, template_text, word_mark: [{start, length}]};
        // body {topic_name, topic_body, link_with_npc {npc_id, opening, opening_pattern}}: the
        // prompt the NPC's chat on the topic runs under, made from the inputs, the inputs marked.
        router.post("/for_user/topic/preview", auth = true) { call ->
            val link = call.value("link_with_npc")?.takeIf { it.isJsonObject }?.asJsonObject
            val npc = npcs.requireNpc(link?.get("npc_id")?.asLong ?: 0L)
            val title = call.string("topic_name").orEmpty().trim()
            val body = call.string("topic_body").orEmpty().trim()
            val opening = link?.get("opening")?.asString.orEmpty().trim()
            val refer = link?.get("opening_pattern")?.asString.orEmpty().trim()
            val parts = listOf("${npc.name} talks with you about ", title, ": ", body, ". ${npc.name} thinks: ", opening, " (", refer, ")")
            val marks = JsonArray()
            val text = StringBuilder()
            parts.forEachIndexed { i, part ->
                if (i % 2 == 1 && part.isNotEmpty()) marks.add(json { addProperty("start", text.length); addProperty("length", part.length) })
                text.append(part)
            }
            json {
                addProperty("created_prompt", "${npc.name}: ${npc.desc}\n")
                addProperty("preview_prompt", text.toString())
                add("template_text", JsonArray())
                add("word_mark", marks)
            }
        }
        // TopicLinkedNpcResp {link_npc_list: [{npc_info: NpcInfo2, author}], has_more}; query
        // topic_id, npc_id (its opinion first), page, size: the NPCs' opinions on the topic.
        router.get("/for_user/topic/list_linked_npc") { call ->
            val topic = topics.topic(call.requireLong("topic_id")) ?: throw ApiException(Status.TOPIC_NOT_FOUND, "This topic does not exist")
            val first = call.long("npc_id")
            val links = topics.links(topic).sortedByDescending { it.npcId == first }
            val page = pageOf(links, call.long("page") ?: 0L, call.long("size"), 5)
            json {
                addProperty("has_more", page.hasMore)
                add("link_npc_list", JsonArray().apply {
                    page.items.forEach { link ->
                        val npc = npcs.npc(link.npcId) ?: return@forEach
                        add(json {
                            add("npc_info", npcInfo2Json(npc, link))
                            add("author", json {
                                addProperty("id", link.userId)
                                accounts.user(link.userId)?.let { addProperty("name", it.nickName) }
                                addProperty("type", NpcEndpoints.AUTHOR_USER)
                            })
                        })
                    }
                })
            }
        }
        // CommonResp; body {public_topic_id, user_id}: the author deletes the topic.
        router.post("/for_user/topic/delete", auth = true) { call ->
            topics.delete(call.userId, call.requireLong("public_topic_id"))
            JsonObject()
        }
    }

    private fun linkAnswer(topicId: Long, questId: Long) = json {
        addProperty("topic_id", topicId)
        addProperty("quest_id", questId)
    }

    private fun topicPage(all: List<TopicState.Topic>, call: ApiCall, defaultSize: Int, npcId: Long? = null): JsonObject {
        val pageNo = call.long("page") ?: 0L
        val page = pageOf(all, pageNo, call.long("size"), defaultSize)
        val viewer = call.session?.userId
        return json {
            addProperty("page", pageNo)
            addProperty("has_more", page.hasMore)
            add("topic_list", JsonArray().apply { page.items.forEach { add(topicItemJson(it, viewer, npcId)) } })
        }
    }

    /**
     * The app's TopicItemBean for [topic]: its meta, its author, and the NPC shown on it (the NPC
     * [npcId] when given, else the latest linked) with its opinion.
     */
    private fun topicItemJson(topic: TopicState.Topic, viewer: Long?, npcId: Long?): JsonObject {
        val links = topics.links(topic)
        val shown = links.firstOrNull { npcId == null || it.npcId == npcId }
        return json {
            addProperty("topic_type", TOPIC_TYPE_NORMAL)
            add("topic_meta", json {
                addProperty("topic_id", topic.topicId)
                addProperty("topic_name", topic.title)
                addProperty("topic_body", topic.body)
                addProperty("create_time", topic.createdAt)
                addProperty("npc_standpoint", links.size)
                addProperty("user_chat", links.map { it.userId }.distinct().size)
                addProperty("review_state", 0)
            })
            add("author", json {
                addProperty("id", topic.authorId)
                accounts.user(topic.authorId)?.let { addProperty("name", it.nickName) }
                addProperty("type", NpcEndpoints.AUTHOR_USER)
            })
            shown?.let { link -> npcs.npc(link.npcId)?.let { add("npc_info", npcInfo2Json(it, link)) } }
            addProperty("quest_in_progress", if (viewer != null && links.any { it.userId == viewer }) 1 else 0)
        }
    }

    /** The app's NpcInfo2: the NPC [npc] with its [link] on a topic. */
    private fun npcInfo2Json(npc: NpcState.Npc, link: TopicState.Link) = json {
        addProperty("npc_id", npc.npcId)
        addProperty("user_id", link.userId)
        addProperty("owner_id", npc.ownerId)
        addProperty("name", npc.name)
        addProperty("avatar_url", npc.portrait)
        addProperty("portrait_url", npc.portrait)
        addProperty("opinion", link.opinion)
        addProperty("option", link.opinion)
        addProperty("quest_id", link.questId)
        addProperty("chat_enabled", !npc.deleted)
        addProperty("cursor_time", link.linkedAt)
    }

    companion object {
        /** TopicItemBean.topicType: 1 a topic row, 2 a banner. */
        const val TOPIC_TYPE_NORMAL = 1
        const val TITLE_MAX = 50
    }
}
