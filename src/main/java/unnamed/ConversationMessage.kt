package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One chat message as the server stores it inside a memory (`chat_message_list` and
 * `cover_message_list` of [MemoryInfo2]); [toMessage] turns it into an app Message.
 *
 * @param messageId  id of the IM message
 * @param content    the IM payload as JSON text: a text message when [type] is 0, a rich-message
 *                   envelope when it is 2; null or blank when the message has no payload
 * @param type       payload kind (0 text, 2 rich); any other value is not shown
 * @param isReceived true for a message the NPC sent to the user, false for one the user sent
 * @param timestamp  server time of the message in milliseconds
 */
data class ConversationMessage(
    @SerializedName("msg_id")
    val messageId: String = "",
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("is_received")
    val isReceived: Boolean = false,
    @SerializedName("timestamp")
    val timestamp: Long = 0L,
)
