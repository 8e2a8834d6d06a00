package unnamed

import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMMessageReaction
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message

/**
 * 消息处理总类
 */
class ImMessageHandler {

    /**
     * Each empty subclass fixes its type argument, so Gson can read the full generic type when
     * parsing the payload into that model.
     */
    class ExtensionTypeToken : TypeToken<Extension>()

    class MessagePayloadTypeToken : TypeToken<MessagePayload>()

    class LogEventMessageTypeToken : TypeToken<LogEventMessage>()

    class EventPayloadTypeToken : TypeToken<EventPayload>()

    class ConversationStateTypeToken : TypeToken<ConversationModel.ConversationState>()

    class TopicHintMessageTypeToken : TypeToken<TopicHintMessage>()

    class AddAsideMessageTypeToken : TypeToken<AddAsideMessage>()

    class UnreadNoticeCountMessageTypeToken : TypeToken<UnreadNoticeCountMessage>()

    class ReactionInfoTypeToken : TypeToken<ReactionInfo>()

    class NoticePayloadTypeToken : TypeToken<NoticePayload>()

    // Removes every given reaction from the message with the given id
    private fun removeReactions(
        reactions: List<EMMessageReaction>,
        chatManager: EMChatManager,
        messageId: String
    ) {
        /**
         * An empty list makes no calls. Each reaction is removed by its own call, keyed by its
         * reaction value.
         */
        for (reaction in reactions) {
            chatManager.removeReaction(messageId, reaction.reaction)
        }
    }

    /**
     * The log classes are deferred messages: each string is built only when invoke runs.
     */
    class AlreadyRegisteredCmdListenerLog(
        private val listener: ICmdMessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "already register this ICmdMessageListener = $listener"
        }
    }

    class AddAsideMessageLog(
        private val message: Message,
    ) : Function0<String> {
        override fun invoke(): String {
            return "[addAsideMessageToLocalDb] newMsg = $message"
        }
    }

    class RegisterCmdListenerSuccessLog(
        private val listener: ICmdMessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "register success ICmdMessageListener = $listener"
        }
    }

    class StartAddReactionLog(
        private val reaction: ReactionInfo,
    ) : Function0<String> {
        override fun invoke(): String {
            return "start to addReaction, reaction = $reaction"
        }
    }

    class AlreadyRegisteredListenerLog(
        private val listener: IMessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "already register this IMessageListener = $listener"
        }
    }

    /**
     * The sink gets exactly one item per outcome: true on success, false on error. It gets the
     * item before the log line, so waiting code is released even if logging is slow.
     */
    class AddReactionCallback(
        private val sink: ItemSink<Boolean>,
        private val reaction: ReactionInfo,
    ) : EMCallBack {
        override fun onSuccess() {
            sink.offerItem(true)
            AnalyticsTracker.e("ImConversationManager") {
                "addReaction success, reaction = $reaction"
            }
        }

        /**
         * The error code and text reach only the log. The sink sees just false.
         */
        override fun onError(code: Int, error: String?) {
            sink.offerItem(false)
            AnalyticsTracker.e("ImConversationManager") {
                "addReaction error, reaction = $reaction, code = $code, error = $error"
            }
        }
    }

    class RegisterListenerSuccessLog(
        private val listener: IMessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "register success IMessageListener = $listener"
        }
    }

    /**
     * Returns false when there is no chat manager or no conversation for the id. Otherwise it
     * returns true, even when nothing was loaded or removed.
     */
    class ClearMockMessages(
        private val longId: Long,
    ) : Function0<Boolean> {
        override fun invoke(): Boolean {
            val chatManager = EaseConnection.getClient().chatManager() ?: return false
            val lastMsgId = ""
            val conversation = chatManager.getConversation(longId.toString()) ?: return false
            // Only this single page of up to 200 messages is scanned. Mock messages outside it are
            // kept.
            val pageSize = 200
            conversation.loadMoreMsgFromDB(lastMsgId, pageSize)?.let {
                // Matches are gathered first, so no message is removed while the loaded page is
                // still being iterated.
                val arrayList = mutableListOf<EMMessage>()
                for (t in it) {
                    // A message without the flag counts as not mock and is kept.
                    if (t.getBooleanAttribute("is_mock", false)) {
                        arrayList.add(t)
                    }
                }
                for (item in arrayList) {
                    conversation.removeMessage(item.msgId)
                }
            }
            return true
        }
    }

    class StartRemoveReactionLog(
        private val reaction: ReactionInfo,
    ) : Function0<String> {
        override fun invoke(): String {
            return "start to removeReaction, reaction = $reaction"
        }
    }

    /**
     * Same contract as AddReactionCallback: exactly one true or false reaches the sink per
     * outcome.
     */
    class RemoveReactionCallback(
        private val sink: ItemSink<Boolean>,
        private val reaction: ReactionInfo,
    ) : EMCallBack {
        override fun onSuccess() {
            sink.offerItem(true)
            AnalyticsTracker.e("ImConversationManager") {
                "removeReaction success, reaction = $reaction"
            }
        }

        override fun onError(code: Int, error: String?) {
            sink.offerItem(false)
            AnalyticsTracker.e("ImConversationManager") {
                "removeReaction error, reaction = $reaction, code = $code, error = $error"
            }
        }
    }

    object NotCustomTypeLog : Function0<String> {
        override fun invoke(): String {
            return "[updateReceivedMessageToLocalDb] text body not custom type"
        }
    }

    class LoadFromMemoryLog(
        private val list: List<EMMessage>,
        private val handler: ImMessageHandler,
        private val npcAccount: String,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadMessageFromMemory npcAccount = $npcAccount, list size = ${list.size}"
        }
    }

    object CannotGetValidMessageLog : Function0<String> {
        override fun invoke(): String {
            return "[updateReceivedMessageToLocalDb] can't get valid msg"
        }
    }

    class LoadFromMemoryNpcLog(
        private val npcAccount: String,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadMessageFromMemory npcAccount = $npcAccount"
        }
    }

    class LoadOldestFromHistoryLog(
        private val list: List<EMMessage>,
        private val msg: EMMessage?,
        private val handler: ImMessageHandler,
        private val msgId: String?,
        private val npcAccount: String,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadOldestMessageFromHistory npcAccount = $npcAccount, list size = ${list.size}, msgId = $msgId, msg = $msg"
        }
    }

    class LoadOldestFromHistoryArgsLog(
        private val npcAccount: String,
        private val startMsgId: String?,
        private val pageSize: Int,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadOldestMessageFromHistory npcAccount = $npcAccount, startMsgId = $startMsgId, pageSize = $pageSize"
        }
    }

    /**
     * Returns null when there is no chat manager or no conversation for the account.
     */
    class LoadOlderMessages(
        private val npcAccount: String,
        private val startMsgId: String?,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = EaseConnection.getClient().chatManager()
                ?.getConversation(npcAccount)
            // UP pages toward older messages from the start id. A null start id is sent as an
            // empty string, not null.
            return conversation?.loadMoreMsgFromDB(
                startMsgId ?: "",
                pageSize,
                EMConversation.EMSearchDirection.UP
            )
        }
    }

    class LoadVeryFirstMessagesLog(
        private val list: List<EMMessage>,
        private val handler: ImMessageHandler,
        private val npcAccount: String,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadVeryFirstMessagesFromHistory npcAccount = $npcAccount, list size = ${list.size}"
        }
    }

    class LoadVeryFirstArgsLog(
        private val npcAccount: String,
        private val pageSize: Int,
    ) : Function0<String> {
        override fun invoke(): String {
            return "loadVeryFirstMessagesFromHistory npcAccount = $npcAccount, pageSize = $pageSize"
        }
    }

    /**
     * Unlike the other loaders, the start id here is null itself, and paging goes DOWN.
     */
    class LoadLatestMessages(
        private val npcAccount: String,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = EaseConnection.getClient().chatManager()
                ?.getConversation(npcAccount)
            return conversation?.loadMoreMsgFromDB(
                null,
                pageSize,
                EMConversation.EMSearchDirection.DOWN
            )
        }
    }

    class LoadNewerMessages(
        private val npcAccount: String,
        private val startMsgId: String?,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = EaseConnection.getClient().chatManager()
                ?.getConversation(npcAccount)
            // The same null-to-empty-string handling as LoadOlderMessages, but paging goes DOWN.
            return conversation?.loadMoreMsgFromDB(
                startMsgId ?: "",
                pageSize,
                EMConversation.EMSearchDirection.DOWN
            )
        }
    }

    /**
     * Only the message's trace id is taken. The Boolean half of the pair is ignored.
     */
    object TraceIdSelector : Function1<Pair<Message, Boolean>, CharSequence> {
        override fun invoke(it: Pair<Message, Boolean>): CharSequence {
            return it.first.info.traceIdValue
        }
    }
}
