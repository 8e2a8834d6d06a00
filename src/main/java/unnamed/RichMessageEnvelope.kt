package unnamed

import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.MessageBody
import com.google.gson.annotations.SerializedName

/**
 * Content of a rich (type 2) message in the chat history the server returns: one or more typed
 * message parts and the message's extension. Only the first part is shown.
 */
data class RichMessageEnvelope(
    @SerializedName("messages")
    val messages: List<Part> = emptyList(),
    @SerializedName("ext")
    val extension: Extension? = null
) {
    /**
     * One part: [messageType] names a MessageType in lower case ("text", "voice", "aside" ...),
     * [body] holds its content.
     */
    data class Part(
        @SerializedName("msg_type")
        val messageType: String? = null,
        @SerializedName("body")
        val body: MessageBody = MessageBody()
    )
}
