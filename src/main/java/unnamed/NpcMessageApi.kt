package unnamed

import androidx.annotation.WorkerThread
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.message.BackUpMessage
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import kotlinx.coroutines.Deferred

/**
 * NPC 消息 API
 * 提供消息的存储、查询、发送等功能
 */
interface NpcMessageApi {

    /**
     * NPC 消息存储接口
     */
    interface NpcMessageStore {

        /**
         * Sends [textContent] to the NPC's IM account; [onSuccess] gets the sent message's id,
         * [onError] gets whether an error should be shown.
         */
        fun sendTextMessage(
            textContent: String, npcAccount: String, npcId: Long, npcName: String,
            onSuccess: ((messageId: String) -> Unit)? = null,
            onError: ((errorOccur: Boolean) -> Unit)? = null
        )

        /** The newest [pageSize] messages of the chat with [npcAccount], oldest first. */
        fun loadRecentMessages(npcAccount: String, pageSize: Int): List<Message>

        /** The newest message of the chat, or null when it is empty. */
        fun loadLastMessage(npcAccount: String): Message?

        /** Stores [msg] locally in the chat with [npcAccount]; true when stored. */
        fun insertMessage(npcAccount: String, msg: Message): Boolean

        /** Up to [pageSize] messages after [startMsgId] (from the start when null). */
        fun loadMessages(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message>

        /** Up to [pageSize] messages before [startMsgId] (from the newest when null). */
        fun loadPreviousMessages(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message>

        fun findMessage(npcAccount: String, msgId: String): Message?

        /** The newest message the NPC (not the user) sent, or null. */
        fun getLatestOtherMessage(npcAccount: String): Message?

        /** The whole chat in one list, oldest first. */
        fun getAllMessages(npcAccount: String): List<Message>

        /** Removes one message; true when it existed. */
        suspend fun deleteMessage(npcAccount: String, msgId: String): Boolean

        /** Removes every message of the chat; true when the chat existed. */
        fun clearConversation(npcAccount: String): Boolean

        fun addMessageListener(listener: MessageListener)

        fun removeMessageListener(listener: MessageListener)

        fun hasConversation(npcAccount: String): Boolean

        fun getMessageCount(npcAccount: String): Int

        /** True when the user has sent at least one message in the chat. */
        fun hasUserMessage(npcAccount: String): Boolean

        /** True when one of the last [loadLastMessageCount] messages is a chat message. */
        suspend fun existChatMessage(npcAccount: String, loadLastMessageCount: Int): Boolean

        /** Like [existChatMessage], but only valid text or media messages count. */
        suspend fun existValidChatMessage(npcAccount: String, loadLastMessageCount: Int): Boolean

        /** Like [existValidChatMessage], but only received messages count. */
        suspend fun existValidReceivedChatMessage(npcAccount: String, loadLastMessageCount: Int): Boolean

        /** Removes every message of the NPC with [npcId]. */
        fun clearMessages(npcId: Long)

        /** Stores [messages] in the NPC's chat, first emptying it when [clearRecord]. */
        fun insertMockMessages(npcId: Long, messages: List<Message>, clearRecord: Boolean): Boolean

        fun isMessageUnread(messageId: String): Boolean

        /** True when the chat with the NPC with [npcId] holds any message. */
        fun hasChatHistory(npcId: Long): Boolean

        /**
         * Every parameter after sourceMessage defaults to null, so callers pass only the fields
         * they change. The updated Message is returned, or null when it is not stored.
         */
        suspend fun updateMessage(
            sourceMessage: Message,
            textContent: String? = null,
            backUpMessage: List<BackUpMessage>? = null,
            voiceUri: String? = null,
            voiceDuration: Long? = null,
            extension: Extension? = null
        ): Message?

        /** Starts listening to the IM client's messages; called once the SDK is initialised. */
        fun registerHostListener()

        // ---- 消息表情回应 ----

        fun getReactions(messageId: String): List<Reaction>?

        /** Returns at once; the result completes with whether the SDK accepted the reaction. */
        suspend fun addReaction(messageId: String, reaction: Reaction): Deferred<Boolean>

        suspend fun removeReaction(messageId: String, reaction: Reaction): Deferred<Boolean>

        /** Removes every reaction of the message. */
        suspend fun clearReaction(messageId: String)

        // ---- 命令消息 ----

        fun addCmdListener(listener: CmdMessageListener)

        fun removeCmdListener(listener: CmdMessageListener)
    }

    /**
     * 会话存储接口
     */
    interface ConversationStore {

        /**
         * 获取会话列表
         */
        @WorkerThread
        fun getConversations(type: ConversationType): List<ConversationSummary>

        /** True when any conversation of any type exists. */
        fun hasConversations(): Boolean

        /**
         * 获取会话扩展信息
         */
        fun getExtension(npcAccount: String): ConversationExtension?

        /**
         * 更新会话扩展信息
         */
        fun setExtension(npcAccount: String, ext: ConversationExtension): Boolean
    }

    /**
     * ChatBean 数据源接口
     * 提供 ChatBean 列表的管理能力
     */
    interface ChatBeanSource {

        /**
         * 查找指定 ChatBean
         */
        fun getChatItem(imAccount: String): ChatItem?

        /** Records (or refreshes) the chat with [imAccount] in the list. */
        fun saveChatItem(imAccount: String)

        /**
         * 删除 ChatBean 项
         */
        fun deleteChatItem(imAccount: String)

        /**
         * 获取会话列表, newest first, at most [historyLimit] entries (all when not positive)
         */
        fun getChatItems(historyLimit: Int): List<ChatItem>
    }

    /**
     * This holds one ContextDataListener. setListener takes a non-null listener.
     */
    interface MessageReactionListenerHolder {
        fun setContextDataListener(listener: ContextDataListener)
        /**
         * The return is nullable, so callers must handle the case where no listener is held.
         */
        fun getContextDataListener(): ContextDataListener?
    }
}
