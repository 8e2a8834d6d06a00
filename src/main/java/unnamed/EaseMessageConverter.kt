package unnamed

import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.ui.view.message.EmojiItem
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

/**
 * Turns IM SDK messages ([EMMessage]) into the app's [Message].
 *
 * The wire form it reads (the same one ImMessageHandler writes):
 * - a text message (EMMessage.Type.TXT) is a TEXT message with the body's text;
 * - a custom message's event names its [MessageType] in lower case ("text", "voice", "aside",
 *   "image", "list_link" ...) and its params are the [MessageBody] fields under their JSON names
 *   ("msg", "voice_uri", "voice_duration_ms" ...); a param whose value is JSON object or array text
 *   is read as that JSON;
 * - the message's attributes "version", "reset_type", "memory_id", "quest_id", "topic_title",
 *   "aside_type", "trace_id", "session_id", "mid", "backup_index" and "rewrite_type" make its
 *   [Extension];
 * - each reaction string is a [Reaction]'s JSON whose content is an [EmojiItem]'s JSON.
 * Command messages (and anything unreadable) give null: they are not chat messages.
 */
object EaseMessageConverter {

    /** The [Message] for [emMessage] in the chat with [npcAccount], or null when it is no chat message. */
    fun convert(emMessage: EMMessage, npcAccount: String): Message? {
        val type = emMessage.category() ?: return null
        val body = when (val emBody = emMessage.body) {
            is EMTextMessageBody -> MessageBody(text = emBody.message.orEmpty())
            is EMCustomMessageBody -> emBody.toMessageBody() ?: return null
            else -> return null
        }
        return Message(
            body = body,
            id = emMessage.msgId.orEmpty(),
            direct = if (emMessage.direct() == EMMessage.Direct.RECEIVE) MessageDirection.RECEIVED else MessageDirection.SENT,
            messageType = type,
            npcAccountChatWith = npcAccount,
            serverTimeMs = emMessage.msgTime,
            ext = emMessage.toExtension()?.let { GsonProvider.toJson(it) },
            emojis = emMessage.toEmojis()
        )
    }

    /** Same as [convert], for this message. */
    fun EMMessage.toMessage(npcAccount: String): Message? = convert(this, npcAccount)

    /**
     * The message type this IM message carries: TEXT for text messages, the event's type for
     * custom messages, null for commands and unknown events.
     */
    fun EMMessage.category(): MessageType? = when (type) {
        EMMessage.Type.TXT -> MessageType.TEXT
        EMMessage.Type.CUSTOM -> (body as? EMCustomMessageBody)?.event().toMessageType()
        else -> null
    }

    /** The [MessageType] whose name is this event (case ignored), or null. */
    fun String?.toMessageType(): MessageType? =
        this?.let { event -> MessageType.entries.firstOrNull { it.name.equals(event, ignoreCase = true) } }

    /** The custom body's params read as a [MessageBody]; null when they do not parse. */
    fun EMCustomMessageBody.toMessageBody(): MessageBody? {
        val json = JsonObject()
        params.forEach { (key, value) ->
            if (value == null) return@forEach
            val trimmed = value.trim()
            val element = if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                runCatching { JsonParser.parseString(trimmed) }.getOrNull() ?: JsonPrimitive(value)
            } else {
                JsonPrimitive(value)
            }
            json.add(key, element)
        }
        return runCatching { GsonProvider.gson.fromJson(json, MessageBody::class.java) }.getOrNull()
    }

    /** The [Extension] held in the message's attributes, or null when it has none of them. */
    fun EMMessage.toExtension(): Extension? {
        fun str(key: String): String? = getStringAttribute(key, null)
        fun int(key: String): Int? = str(key)?.let { getIntAttribute(key, 0) }
        fun long(key: String): Long? = str(key)?.let { getLongAttribute(key, 0L) }
        val extension = Extension(
            mid = str("mid"),
            traceId = str("trace_id"),
            sessionId = str("session_id"),
            resetType = int("reset_type"),
            memoryId = long("memory_id"),
            questId = long("quest_id"),
            topicTitle = str("topic_title"),
            backupIndex = int("backup_index"),
            rewriteType = int("rewrite_type"),
            asideType = str("aside_type"),
            version = int("version")
        )
        return extension.takeUnless { it == Extension() }
    }

    /** The message's emoji reactions; reactions that do not parse are left out. */
    private fun EMMessage.toEmojis(): List<EmojiItem> = messageReaction.orEmpty().mapNotNull { reaction ->
        runCatching {
            val parsed = GsonProvider.gson.fromJson(reaction.reaction, Reaction::class.java)
            GsonProvider.gson.fromJson(parsed.content, EmojiItem::class.java)
        }.getOrNull()
    }
}
