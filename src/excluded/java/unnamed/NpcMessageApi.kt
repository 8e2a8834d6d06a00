package unnamed

import androidx.annotation.WorkerThread
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.message.BackUpMessage
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message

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
         * 保存单条消息
         */
        fun saveMessage(npcAccount: String, msg: Message): Boolean

        /**
         * 批量保存消息
         */
        fun saveMessages(npcId: Long, messages: List<Message>, clearRecord: Boolean): Boolean

        /**
         * 查询消息列表
         */
        fun queryLatestMessages(npcAccount: String, pageSize: Int): List<Message>

        /**
         * Unlike queryLatestMessages, this takes no page size, so the whole conversation for the
         * account comes back in one list.
         */
        fun queryAllMessages(npcAccount: String): List<Message>

        fun findMessage(npcAccount: String, msgId: String): Message?

        fun getFirstMessage(npcAccount: String): Message?

        fun queryMessagesBefore(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message>

        /**
         * startMsgId is nullable, so a page can be requested without an anchor message.
         */
        fun queryMessagesAfter(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message>

        /**
         * 删除消息
         */
        suspend fun deleteMessage(messageId: String)

        /**
         * 查询消息状态
         */
        fun hasMessages(npcAccount: String): Boolean

        /**
         * This and clearNpcMessages are keyed by the numeric npcId, while most lookups here take
         * the npcAccount string.
         */
        fun hasNpcMessages(npcId: Long): Boolean

        fun clearNpcMessages(npcId: Long)

        fun isMessageSent(messageId: String): Boolean

        /**
         * Like deleteMessage and the check methods below, this suspends, so it can only be called
         * from a coroutine or another suspend function.
         */
        suspend fun checkMessageExists(npcAccount: String, msgId: String): Boolean

        fun isLoaded(npcAccount: String): Boolean


        fun getMessageCount(npcAccount: String): Int

        suspend fun checkLocalMessages(npcAccount: String, checkSize: Int): Boolean

        suspend fun checkServerMessages(npcAccount: String, checkSize: Int): Boolean

        suspend fun checkRecentMessages(npcAccount: String, checkSize: Int): Boolean

        fun isNpcEmpty(npcAccount: String): Boolean

        fun getLatestMessage(npcAccount: String): Message?

        fun sendTextMessage(
            textContent: String, npcAccount: String, npcId: Long, npcName: String,
            onSuccess: ((String) -> Unit)? = null,
            onError: ((Boolean) -> Unit)? = null
        )

        /**
         * Every parameter after sourceMessage defaults to null, so callers pass only the fields
         * they change. The updated Message is returned.
         */
        suspend fun updateReceivedMessageToLocalDb(
            sourceMessage: Message,
            textContent: String? = null,
            backUpMessage: List<BackUpMessage>? = null,
            voiceUri: String? = null,
            voiceDuration: Long? = null,
            extension: Extension? = null
        ): Message

        // ---- 消息表情回应 ----

        fun getReactions(messageId: String): List<MessageReaction>?

        suspend fun addReaction(messageId: String, reaction: MessageReaction): ChatBeanFlow<Boolean>

        /**
         * The outcome comes back wrapped in a ChatBeanFlow, not as a plain Boolean.
         */
        suspend fun removeReaction(messageId: String, reaction: MessageReaction): ChatBeanFlow<Boolean>

        // ---- 监听器注册 ----

        fun addMessageListener(listener: MessageListener)

        fun removeMessageListener(listener: MessageListener)

        fun addStoreListener(listener: MessageStoreListener)

        fun removeStoreListener(listener: MessageStoreListener)

        fun clearCache()
    }

    /**
     * 会话存储接口
     */
    interface ConversationStore {

        /**
         * 获取会话列表
         */
        @WorkerThread
        fun getConversations(type: ConversationType): List<ConversationItem>

        /**
         * 获取会话扩展信息
         */
        fun getConversationExtension(npcAccount: String): ConversationExtension?

        /**
         * 更新会话扩展信息
         */
        fun updateConversationExtension(npcAccount: String, ext: ConversationExtension): Boolean

        /**
         * 检查是否已准备好
         */
        fun isReady(): Boolean
    }

    /**
     * ChatBean 数据源接口
     * 提供 ChatBean 列表的管理能力
     */
    interface ChatBeanSource {

        /**
         * 获取会话列表
         *
         * @param size 返回条数，默认为 -1
         */
        fun getChatBeans(size: Int = -1): List<ChatItem>

        /**
         * 查找指定 ChatBean
         */
        fun findChatBean(imAccount: String): ChatItem?

        /**
         * 清除消息未读数
         */
        fun clearUnread(imAccount: String)

        /**
         * 删除 ChatBean 项
         */
        fun removeChatBean(npcAccount: String)
    }

    /**
     * This holds one ContextDataListener. setListener takes a non-null listener.
     */
    interface MessageReactionListenerHolder {
        fun setListener(listener: ContextDataListener)
        /**
         * The return is nullable, so callers must handle the case where no listener is held.
         */
        fun getListener(): ContextDataListener?
    }
}
