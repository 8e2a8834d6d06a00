package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The kind of an IM command message, read from the `type` field of the command's action JSON.
 * The rest of the action is the payload of that kind, in the same JSON object:
 * - [TYPE_HINT]: an unread notice count ([UnreadNoticeCountMessage]);
 * - [TYPE_REPLY_COMPACT]: a conversation state sync; `data` holds the state's JSON ([CmdPayload]);
 * - [TYPE_TOPIC]: a topic hint ([TopicHintMessage]);
 * - [TYPE_MEMORY] and [TYPE_CHAT]: an aside to show in the chat ([AddAsideMessage]);
 * - [TYPE_FUNCTION]: an analytics event to log ([LogEventMessage]);
 * - [TYPE_NPC]: an NPC-side command the app ignores;
 * - [TYPE_BAN]: the account was banned; the IM connection reports code -5.
 */
data class CmdType(
    @SerializedName("type")
    val type: String? = null
) {
    fun isHint(): Boolean = type == TYPE_HINT

    fun isReplyCompact(): Boolean = type == TYPE_REPLY_COMPACT

    fun isTopic(): Boolean = type == TYPE_TOPIC

    fun isMemory(): Boolean = type == TYPE_MEMORY

    fun isNpc(): Boolean = type == TYPE_NPC

    fun isChat(): Boolean = type == TYPE_CHAT

    fun isFunction(): Boolean = type == TYPE_FUNCTION

    /** True for the command that tells the client its account is banned. */
    fun isBanned(): Boolean = type == TYPE_BAN

    companion object {
        const val TYPE_HINT = "hint"
        const val TYPE_REPLY_COMPACT = "reply_compact"
        const val TYPE_TOPIC = "topic"
        const val TYPE_MEMORY = "memory"
        const val TYPE_NPC = "npc"
        const val TYPE_CHAT = "chat"
        const val TYPE_FUNCTION = "function"
        const val TYPE_BAN = "ban"
    }
}
