/*
 * Reads and writes conversation data held by the Hyphenate chat client reached through
 * ImConversationManager.client. It lists conversations of one type as summaries with their latest
 * message and unread count. It also stores a per-conversation extension object as JSON in the
 * conversation's extension field and reads it back. Each call queries the chat manager afresh, so
 * no state is kept here.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.adapter.EMAConversation
import com.garsaren.glow.common.bean.conversation.ConversationExtension

class ConversationRepository2 : NpcMessageApi.ConversationStore {

    /**
     * It walks every conversation and converts each last message.
     */
    @WorkerThread
    override fun getConversations(type: ConversationType): List<ConversationSummary> {
        val client = ImConversationManager.client
        val conversations = client
            .chatManager()
            .allConversations

        // The conversation with id "10086" is always excluded. A null conversation map yields an
        // empty list.
        return conversations?.filter {
            it.value.type == when (type) {
                // SINGLE_CHAT and GROUP_CHAT map to the SDK's Chat and GroupChat conversation
                // types.
                ConversationType.SINGLE_CHAT -> EMConversation.EMConversationType.Chat
                ConversationType.GROUP_CHAT -> EMConversation.EMConversationType.GroupChat
                else -> EMAConversation.EMAConversationType.CHAT
            }
                    && it.value.conversationId() != "10086"
        }?.map {
            // Null when the conversation has no last message; otherwise it is converted with its
            // sender passed as the second argument.
            val lastMessage = it.value.lastMessage?.let { message ->
                EaseMessageConverter.convert(message, message.from)
            }
            // The map key becomes the summary id, and the requested type is stored rather than the
            // SDK's.
            ConversationSummary(it.key, type, lastMessage, it.value.unreadMsgCount)
        } ?: emptyList()
    }

    /**
     * Returns false without writing when no conversation exists for npcAccount; otherwise
     * overwrites the extension field with the JSON form of ext.
     */
    override fun setExtension(npcAccount: String, ext: ConversationExtension): Boolean {
        val client = ImConversationManager.client
        return client.chatManager().getConversation(npcAccount)?.let { conversation ->
            conversation.setExtField(
                GsonProvider.toJson(ext)
            )
            true
        } ?: false
    }

    override fun getExtension(npcAccount: String): ConversationExtension? {
        val client = ImConversationManager.client
        return client.chatManager().getConversation(npcAccount)?.let { conversation ->
            conversation.extField
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    // Malformed JSON is swallowed and reported as null, the same as a missing
                    // extension.
                    try {
                        GsonProvider
                            .gson.fromJson(
                                it, object : TypeToken<ConversationExtension>() {}.type
                            )
                    } catch (ignored: Exception) {
                        null
                    }
                }
        }
    }

    /**
     * Counts conversations of every type, including the one getConversations filters out.
     */
    override fun hasConversations(): Boolean {
        return ImConversationManager.client
            .chatManager()
            .allConversations
            .isNotEmpty()
    }
}
