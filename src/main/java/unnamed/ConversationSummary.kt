package unnamed

import com.garsaren.glow.common.bean.message.Message

/**
 * One IM conversation as the chat list shows it.
 *
 * @param imAccount   the peer's IM account (the conversation id)
 * @param type        the conversation's kind
 * @param lastMessage the newest message, or null when the conversation holds none the app can show
 * @param unreadCount messages received and not read yet
 */
data class ConversationSummary(
    val imAccount: String,
    val type: ConversationType,
    val lastMessage: Message?,
    val unreadCount: Int
)
