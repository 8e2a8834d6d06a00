// Stand-in for the app's backend (stubs/server): the notice endpoints -- a group's notices (which
// marks them read), a group's unread count and latest time, and the unread count of all -- over
// NoticeState, in the shapes of the app's PagingNoticeResp (Notice cards with NpcBean and
// TopicMetaBean), GroupInfo and UnreadCountResp.
package glow.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Registers the notice endpoints of [notices] with a [Router]. */
class NoticeEndpoints(
    private val notices: NoticeState,
    private val npcs: NpcState,
    private val topics: TopicState,
    private val npcJson: NpcEndpoints,
) {

    fun register(router: Router) {
        // PagingNoticeResp {notice_messages, has_more}; body {group, page, size}.
        router.post("/notice/get_notice_messages", auth = true) { call ->
            val group = call.requireLong("group").toInt()
            val page = pageOf(notices.list(call.userId, group), call.long("page"), call.long("size"))
            notices.markRead(call.userId, group)
            json {
                add("notice_messages", JsonArray().apply { page.items.forEach { add(noticeJson(it)) } })
                addProperty("has_more", page.hasMore)
            }
        }
        // GroupInfo {new_msg_count, last_time}; body {group}.
        router.post("/notice/get_group_info", auth = true) { call ->
            val group = call.requireLong("group").toInt()
            json {
                addProperty("new_msg_count", notices.unread(call.userId, group))
                addProperty("last_time", notices.lastTime(call.userId, group))
            }
        }
        // UnreadCountResp {unread_notice_number}.
        router.post("/notice/get_unread_notice_number", auth = true) { call ->
            json { addProperty("unread_notice_number", notices.unread(call.userId)) }
        }
    }

    private fun noticeJson(n: NoticeState.Notice) = json {
        addProperty("notice_id", n.noticeId)
        addProperty("notice_type", n.type)
        addProperty("title", n.title)
        addProperty("content", n.content)
        n.image?.let { url -> add("image", JsonObject().apply { addProperty("image_uri", url) }) }
        addProperty("create_time", n.createdAt)
        n.npcId?.let { npcs.npc(it) }?.let { add("npc", npcJson.npcJson(it, n.userId)) }
        n.topicId?.let { topics.topic(it) }?.let { t ->
            add("topic_meta", json {
                addProperty("topic_id", t.topicId)
                addProperty("topic_name", t.title)
                addProperty("topic_body", t.body)
                addProperty("create_time", t.createdAt)
            })
        }
        addProperty("memory_id", n.memoryId)
    }

    companion object {
        /**
         * The IM command that tells the app [count] notices are unread: the action JSON the app's
         * CmdType "hint" parses as UnreadNoticeCountMessage.
         */
        fun unreadCountCommand(count: Int): String =
            json { addProperty("type", "hint"); addProperty("unread_notice_number", count) }.toString()
    }
}
