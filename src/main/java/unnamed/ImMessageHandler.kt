/*
 * Connects the app's NPC message store to the chat SDK. It reads, inserts, updates and deletes
 * local conversation messages through ImConversationManager.client.chatManager(), converting
 * EMMessage to Message with EaseMessageConverter and back with two private converters. Incoming
 * traffic arrives only through hostListener, which registerHostListener attaches to the chat
 * manager. Normal messages are timed against pendingTimestamps, tracked, checked for memory asides
 * and then handed out per listener; cmd messages are checked for bans and parsed into hint
 * objects. Listeners of both kinds live in concurrent maps keyed by their hashCode string, so
 * registration state is shared between the SDK callbacks and the add/remove calls.
 */
package unnamed

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.apm.insight.MonitorCrash
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.garsaren.glow.common.bean.message.BackUpMessage
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import kotlinx.coroutines.CompletableDeferred
import unnamed.EaseMessageConverter.category
import unnamed.EaseMessageConverter.toMessage
import unnamed.EaseMessageConverter.toMessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMMessageReaction

/**
 * Conversations are looked up by npcAccount in most methods, but by npcId.toString() in
 * clearMessages, insertMockMessages and hasChatHistory, so those ids must be the same string for
 * both paths to reach one conversation.
 */
class ImMessageHandler : NpcMessageApi.NpcMessageStore {

  /**
   * One shared report config, passed to every Logger2.d call in this class.
   */
  private val logContext = ReportConfig(uploadToEM = true)


  private var lastActiveTime: Long = 0

  /**
   * Keyed by listener.hashCode().toString(), so two listeners with equal hash codes share one
   * slot. Add and remove run while hostListener iterates values inside a launched coroutine; the
   * concurrent map lets both happen without ConcurrentModificationException.
   */
  private val messageListeners = ConcurrentHashMap<String, MessageListener>()
  private val cmdMessageListeners = ConcurrentHashMap<String, CmdMessageListener>()
  private var job: Job? = null

  /**
   * 处理 cmd 事件
   * @param emMessages 事件消息
   * @return 处理结果: true when the batch holds a ban command
   */
  private fun resolveCmdAction(emMessages: List<EMMessage>?): Boolean {
    // A null batch, or a batch with no cmd bodies, gives false; the scan stops at the first ban it
    // finds.
    return emMessages?.any { msg ->
      // 检查是否是命令类型的消息体
      val action = (msg.body as? EMCmdMessageBody)?.action()
      // runCatching keeps one malformed action JSON from aborting the check for the rest of the
      // batch; such a message simply counts as not banned.
      action != null && runCatching { GsonProvider.gson.fromJson(action, CmdType::class.java) }.getOrNull()?.isBanned() == true
    } == true
  }


  /**
   * Maps a request_id carried in custom message params to a send time. Values are subtracted from
   * SystemClock.elapsedRealtime(), so they must be taken from that clock. Each entry is removed on
   * its first matching reply.
   */
  private val pendingTimestamps: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

  private val hostListener = object : EMMessageListener {
    override fun onMessageReceived(messages: List<EMMessage>?) {
      // SDK callbacks only start a coroutine on AppDispatchers.fastMainScope; each batch gets its
      // own launch, so the processing of two batches is not ordered by this code.
      CoroutineScope(AppDispatchers.fastMainScope).launch {
        Logger2.d(TAG, logContext) { "host-[onMessageReceived] $messages" }

        messages?.forEach { message ->
          // 计算从发送到收到回复的耗时
          val duration = message.customText()?.takeIf { it.isNotEmpty() }?.let { key ->
            pendingTimestamps[key]?.takeIf { timestampMs -> timestampMs > 0 }?.let { timestampMs ->
              pendingTimestamps.remove(key)
              SystemClock.elapsedRealtime() - timestampMs
            }
          }

          // The duration is recorded twice, as a Double metric and as a Long param, and both are
          // left out when it is null. A null category becomes an empty message_type.
          AnalyticsEvent2(
            name = "message_receive",
            dimensions = mapOf("message_type" to message.category()?.toString().orEmpty()),
            metrics = buildMap<String, Double> {
              duration?.let { put("duration", it.toDouble()) }
            },
            params = buildMap<String, Any> {
              put("message_mid", message.msgId)
              put("message_sender", message.from)
              put("message_time", message.localTime())
              duration?.let { put("duration", duration) }
            },
          ).track()

          // This runs per message before any listener sees the batch, so the stored memory-aside
          // extension is written first.
          handleWithMemoryAside(message)
        }

        // 分发给消息监听者
        messageListeners.values.forEach { listener ->
          toMessages(listener.label, messages).takeIf {
            it.isNotEmpty()
          }?.also {
            Logger2.e(TAG) { "host-[onMessageReceived] dispatch $it" }
            listener.onMessageReceived(it)
          }
        }
      }
    }

    override fun onCmdMessageReceived(messages: List<EMMessage>?) {
      CoroutineScope(AppDispatchers.fastMainScope).launch {
        Logger2.d(TAG, logContext) { "host-[onCmdMessageReceived] $messages" }
        // The ban check runs on the whole batch before any listener is notified, and the batch is
        // still dispatched afterwards.
        if (resolveCmdAction(messages)) {
          ImConversationManager.notifyConnectionError(-5)
        }

        // 分发给 cmd 监听者
        cmdMessageListeners.values.forEach { listener ->
          parseCmdMessages(listener.label, messages)
            .takeIf { listOfMessage ->
              listOfMessage.isNotEmpty()
            }?.also {
              Logger2.e(TAG) { "host-[onCmdMessageReceived] dispatch $it" }
              listener.onCmdMessageReceived(it)
            }
        }
      }
    }

    // Read, delivered and recall notifications are ignored.
    override fun onMessageRead(messages: List<EMMessage>?) {
    }

    override fun onMessageDelivered(messages: List<EMMessage>?) {
    }

    override fun onMessageRecalled(messages: List<EMMessage>?) {
    }
  }

  /**
   * 读取自定义消息体中的标识，用于匹配发送时记录的时间戳
   */
  private fun EMMessage.customText(): String? {
    // Returns null when the body is not custom, has no params or has no request_id, and such a
    // message is then never timed.
    return (body as? EMCustomMessageBody)?.params?.get("request_id")
  }

  /**
   * 处理带记忆信息的旁白消息
   * @param msg 接收到的 EMMessage 对象
   */
  private suspend fun handleWithMemoryAside(msg: EMMessage) {
    // Updates only custom messages whose event maps to ASIDE, convert to a Message and carry
    // memory info. Any failed guard returns silently with nothing written.
    if (msg.type != EMMessage.Type.CUSTOM) return
    val body = msg.body as? EMCustomMessageBody ?: return
    val event = body.event()
    val eventType = event.toMessageType()
    if (eventType != MessageType.ASIDE) return
    val message = msg.toMessage(msg.from) ?: return
    val memoryMsgInfo = message.getBody().memory ?: return
    // Example: a memory type of 1 writes resetType 3, and 2 writes resetType 4. Any other type
    // stops here without an update.
    val resetType = when (memoryMsgInfo.type) {
      1 -> 3
      2 -> 4
      else -> return
    }
    // copy keeps every other field of an existing extension. Only when the message has none is a
    // new Extension made, holding just these two fields.
    val extension = message.getExtension()?.copy(
      resetType = resetType,
      memoryId = memoryMsgInfo.id,
    ) ?: Extension(
      resetType = resetType,
      memoryId = memoryMsgInfo.id,
    )
    ImConversationManager.updateMessage(message, extension = extension)
  }

  /**
   * [EMMessage] 转换为 [Message] 列表
   * @param specificNpcId 会话对应的 Npc 账号
   * @param emMessages 从接口获取的 EMMessage 列表
   * @return 转换后的 [Message] 列表
   */
  private fun toMessageList(specificNpcId: String, emMessages: List<EMMessage>?): List<Message> {
    // Every message is converted with the same npc id. Conversions that return null are dropped,
    // and a null list gives an empty one.
    return emMessages?.mapNotNull {
      it.toMessage(specificNpcId)
    } ?: emptyList()
  }

  /**
   * Each action is parsed twice: first into CmdType to choose a branch, then into the concrete
   * hint class. The when takes the first predicate that matches, so reordering the branches
   * changes the result for a type that passes several checks. Any parse failure, a non-cmd body,
   * isNpc or an unknown type yields null, and that message is dropped.
   */
  private fun parseCmdMessages(specificNpcId: String?, emMessages: List<EMMessage>?): List<HintMessage> {
    return emMessages?.filter { emMessage ->
      specificNpcId == null || emMessage.from == specificNpcId
    }?.mapNotNull { emMessage ->
      (emMessage.body as? EMCmdMessageBody)?.action()?.let { action ->
        // 解析 Cmd 类型
        val cmdType = try {
          // A failed parse here drops the message silently. Unlike resolveCmdAction it does not
          // stop the other messages from being parsed.
          GsonProvider.gson.fromJson<CmdType>(action, object : TypeToken<CmdType>() {}.type)
        } catch (e: Exception) {
          null
        }
        cmdType?.let { type ->
          when {
            type.isHint() -> try {
              GsonProvider.gson.fromJson(action, UnreadNoticeCountMessage::class.java)
            } catch (e: Exception) {
              null
            }

            // The action's data field holds a nested state that is parsed a second time. Only
            // states whose isIncomplete() is true become a ConversationStateSync; complete states
            // and bad payloads are dropped.
            type.isReplyCompact() -> {
              val payload = try {
                GsonProvider.gson.fromJson<CmdPayload>(action, object : TypeToken<CmdPayload>() {}.type)
              } catch (e: Exception) {
                null
              }
              val state = payload?.data?.let { data ->
                try {
                  GsonProvider.gson.fromJson<ConversationStateSync.State>(
                    data,
                    object : TypeToken<ConversationStateSync.State>() {}.type
                  )
                } catch (e: Exception) {
                  null
                }
              }
              state?.takeIf { it.isIncomplete() }?.let { ConversationStateSync(state = it) }
            }

            type.isTopic() -> try {
              GsonProvider.gson.fromJson(action, TopicHintMessage::class.java)
            } catch (e: Exception) {
              null
            }

            // The memory and chat branches both build an AddAsideMessage from the same action
            // JSON.
            type.isMemory() -> try {
              GsonProvider.gson.fromJson(action, AddAsideMessage::class.java)
            } catch (e: Exception) {
              null
            }

            // NPC commands are dropped here, before reaching the else branch.
            type.isNpc() -> null
            type.isChat() -> try {
              GsonProvider.gson.fromJson(action, AddAsideMessage::class.java)
            } catch (e: Exception) {
              null
            }

            type.isFunction() -> try {
              GsonProvider.gson.fromJson(action, LogEventMessage::class.java)
            } catch (e: Exception) {
              null
            }

            else -> null
          }
        }
      }
    } ?: emptyList()
  }

  /**
   * EMMessage 列表转换为[Message] 列表
   * @param specificNpcId 可选参数，指定 npcId 来过滤消息
   * @param emMessages 要转换的 EMMessage 列表
   * @return 转换后的 Message 列表
   */
  private fun toMessages(specificNpcId: String?, emMessages: List<EMMessage>?): List<Message> {
    // Unlike toMessageList, each message is converted with its own sender as the npc id. With a
    // null filter id, one call can therefore return messages from several NPCs.
    return emMessages?.filter { emMessage ->
      // 如果 specificNpcId 不为空，则只返回 emMessage.from 等于 specificNpcId 的消息
      specificNpcId == null || emMessage.from == specificNpcId
    }?.mapNotNull { emMessage ->
      // 转换每条消息
      emMessage.toMessage(emMessage.from)
    } ?: emptyList()
  }

  /**
   * 替换指定的消息
   * @param npcAccount 要替换消息的 npcAccount
   * @param sourceMsgId 要替换的消息 ID
   * @param newMessage 新的消息
   * @return 是否替换成功
   */
  private fun replaceMessage(
    npcAccount: String,
    sourceMsgId: String,
    newMessage: Message,
  ): Boolean {
    // 获取会话
    val conversation = ImConversationManager.client.chatManager()
      .getConversation(npcAccount) ?: return false

    // 获取原消息以保持顺序
    val originalMessage = conversation.getMessage(sourceMsgId, true) ?: return false

    // 创建新消息
    val emMessage = newMessage.toAsideEMMessage() ?: return false
    // 设置与原消息相同的时间，保持消息顺序
    emMessage.setLocalTime(originalMessage.localTime())

    // 先删除旧消息
    conversation.removeMessage(sourceMsgId)

    // 插入新消息
    return conversation.insertMessage(emMessage)
  }

  /**
   * Returns null for anything but ASIDE messages or when no user is logged in. Example: an aside
   * with empty text is stored as MessageType.ASIDE.toString() under the "aside" event's "msg"
   * param.
   */
  private fun Message.toAsideEMMessage(): EMMessage? {
    if (messageType != MessageType.ASIDE) return null
    if (!AccountManager.isLoggedIn()) return null
    val text = getBody().text.ifEmpty {
      MessageType.ASIDE.toString()
    }

    val emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
    val customBody = EMCustomMessageBody("aside")
    customBody.setParams(mapOf("msg" to text))
    emMessage.addBody(customBody)

    // The user's imAccount and npcAccountChatWith swap sides by direction. A RECEIVED message runs
    // from the NPC to the user; every other direction runs from the user to the NPC.
    emMessage.to = if (direct == MessageDirection.RECEIVED) AccountManager.getUserInfo().imAccount else npcAccountChatWith
    emMessage.from = if (direct == MessageDirection.RECEIVED) npcAccountChatWith else AccountManager.getUserInfo().imAccount
    emMessage.setDirection(if (direct == MessageDirection.RECEIVED) EMMessage.Direct.RECEIVE else EMMessage.Direct.SEND)
    // Forced to SUCCESS because the result is inserted into local storage and never passed to
    // sendMessage here.
    emMessage.setStatus(EMMessage.Status.SUCCESS)

    // A malformed ext is ignored and the message keeps no attributes. Only five Extension fields
    // (resetType, memoryId, questId, topicTitle, asideType) are copied, and only when they are
    // non-null.
    ext?.let {
      try {
        GsonProvider.gson.fromJson<Extension>(it, object : TypeToken<Extension>() {}.type)
      } catch (e: Exception) {
        null
      }
    }?.run {
      resetType?.also {
        emMessage.setAttribute("reset_type", it.toInt())
      }
      memoryId?.also {
        emMessage.setAttribute("memory_id", it.toLong())
      }
      questId?.also {
        emMessage.setAttribute("quest_id", it.toLong())
      }
      topicTitle?.also {
        emMessage.setAttribute("topic_title", it)
      }
      asideType?.also {
        emMessage.setAttribute("aside_type", it)
      }
    }

    return emMessage
  }

  /**
   * VOICE messages become a custom "voice" body with text, uri and duration, the duration written
   * as a string. All other types become plain text messages, so their voice data is not kept.
   */
  private fun Message.toEMMessage(): EMMessage {
    val toAccount = if (direct == MessageDirection.RECEIVED) AccountManager.getUserInfo().imAccount else npcAccountChatWith
    val fromAccount = if (direct == MessageDirection.RECEIVED) npcAccountChatWith else AccountManager.getUserInfo().imAccount
    val emMessage: EMMessage
    if (messageType == MessageType.VOICE) {
      emMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
      val customBody = EMCustomMessageBody("voice")
      customBody.setParams(
        mapOf(
          "msg" to getBody().text,
          "voice_uri" to getBody().voiceUri,
          "voice_duration_ms" to getBody().voiceDurationMs.toString(),
        )
      )
      emMessage.addBody(customBody)
    } else {
      emMessage = EMMessage.createTextSendMessage(getBody().text, toAccount)
    }
    emMessage.to = toAccount
    emMessage.from = fromAccount
    // The app id and server time are kept, so the inserted copy keeps its identity and ordering.
    emMessage.msgId = id
    emMessage.msgTime = serverTimeMs
    emMessage.setDirection(if (direct == MessageDirection.RECEIVED) EMMessage.Direct.RECEIVE else EMMessage.Direct.SEND)
    emMessage.setStatus(EMMessage.Status.SUCCESS)
    return emMessage
  }


  /**
   * Creates a text message and tracks a message_send_click event with the SDK's login and
   * connection state. It then announces the message to sendMessageListener and attaches
   * TextMessageSendCallback, which turns the SDK result into onSuccess(msgId) or onError(true).
   * Finally it either sends the message or fails it at once.
   */
  override fun sendTextMessage(
    textContent: String,
    npcAccount: String,
    npcId: Long,
    npcName: String,
    onSuccess: ((messageId: String) -> Unit)?,
    onError: ((errorOccur: Boolean) -> Unit)?,
  ) {
    // 创建文本消息
    val emMessage = EMMessage.createTextSendMessage(textContent, npcAccount)
    if (null == emMessage) return
    // 添加版本标识
    emMessage.setAttribute("version", 2)

    // 记录
    val startTime = System.currentTimeMillis()
    // The 1/0 flags record the client's state at click time, before the connection check below.
    AnalyticsEvent2(
      name = "message_send_click",
      dimensions = mapOf(
        "ease_is_login" to if (ImConversationManager.client.isLoggedIn()) 1 else 0,
        "ease_is_connected" to if (ImConversationManager.client.isConnected()) 1 else 0,
      ),
      params = mapOf(
        "message_mid" to emMessage.msgId,
        "npc_id" to npcId,
        "text_length" to textContent.length,
      ),
    ).track()
    // 通知
    ImConversationManager.sendMessageListener?.onMessage(emMessage)
    // 发送消息
    val callback = TextMessageSendCallback(
      emMessage,
      startTime,
      this,
      npcId,
      textContent,
      onSuccess,
      onError,
      npcName,
      npcAccount)
    // The callback must be set before sendMessage, or early status changes could be missed.
    emMessage.setMessageStatusCallback(callback)
    // When disconnected, onError runs synchronously on the caller's thread and the message is
    // never sent. sendMessageListener has still been told about it.
    if (!ImConversationManager.client.isConnected()) {
      callback.onError(-4, "interrupt send text by disConnected")
    } else {
      ImConversationManager.client.chatManager().sendMessage(emMessage)
    }
  }

  /**
   * A null start id with direction UP loads the newest page. A missing conversation or a null
   * result from MainThreadRunner.runSafely gives an empty list.
   */
  override fun loadRecentMessages(npcAccount: String, pageSize: Int): List<Message> {
    Logger2.d(TAG, logContext) { "loadRecentMessages npcAccount=$npcAccount, pageSize=$pageSize" }

    val result = MainThreadRunner.runSafely {
      ImConversationManager.client.chatManager().getConversation(npcAccount)?.loadMoreMsgFromDB(null,
        pageSize,
        EMConversation.EMSearchDirection.UP)
    }

    val npcMessages = toMessageList(npcAccount, result)

    Logger2.d(TAG, logContext) { "loadRecentMessages npcAccount=$npcAccount, size=${npcMessages.size}" }

    return npcMessages
  }

  /**
   * Unlike the other loaders this calls the SDK directly, not through MainThreadRunner.runSafely.
   * It returns null when there is no conversation, nothing loads or the first message fails to
   * convert.
   */
  override fun loadLastMessage(npcAccount: String): Message? {
    val result = ImConversationManager.client.chatManager().getConversation(npcAccount)
      ?.loadMoreMsgFromDB(null, 1, EMConversation.EMSearchDirection.DOWN)
    return result?.let { toMessageList(npcAccount, it).firstOrNull() }
  }

  /**
   * The true argument creates the conversation if it is missing. The insert still returns false
   * for non-aside messages or when logged out, and the conversation is then left in place.
   */
  override fun insertMessage(npcAccount: String, msg: Message): Boolean {
    return ImConversationManager.client.chatManager()
      .getConversation(npcAccount, EMConversation.EMConversationType.Chat, true)
      ?.let { conversation ->
        // 转换消息
        val emMessage = msg.toAsideEMMessage()
        // 插入消息并获取结果
        emMessage?.let {
          Logger2.d(TAG, logContext) { "insertMessage: $msg" }
          conversation.insertMessage(it)
        } ?: false
      } ?: false
  }

  /**
   * Pages toward newer messages from startMsgId. The exist* checks call this with a null start.
   */
  override fun loadMessages(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message> {
    Logger2.d(TAG, logContext) {
      "loadMessages npcAccount=$npcAccount, startMsgId=$startMsgId, pageSize=$pageSize"
    }
    val result = MainThreadRunner.runSafely {
      ImConversationManager.client.chatManager().getConversation(npcAccount)?.loadMoreMsgFromDB(
        startMsgId, pageSize, EMConversation.EMSearchDirection.DOWN
      )
    }

    val npcMessage = toMessageList(npcAccount, result)

    // Looked up only to add its id to the log line below; it does not affect the result.
    val startMessage = startMsgId?.let {
      ImConversationManager.client.chatManager()?.getMessage(it)
    }
    Logger2.d(TAG, logContext) {
      "loadMessages npcAccount=$npcAccount, startMsgId=$startMsgId, size=${npcMessage.size}, startMessage=${startMessage?.msgId}"
    }
    return npcMessage
  }


  /**
   * Same as loadMessages but searching UP, toward older messages.
   */
  override fun loadPreviousMessages(npcAccount: String, startMsgId: String?, pageSize: Int): List<Message> {
    Logger2.d(TAG, logContext) {
      "loadPreviousMessages npcAccount=$npcAccount, startMsgId=$startMsgId, pageSize=$pageSize"
    }
    val result = MainThreadRunner.runSafely {
      ImConversationManager.client.chatManager().getConversation(npcAccount)?.loadMoreMsgFromDB(
        startMsgId, pageSize, EMConversation.EMSearchDirection.UP
      )
    }
    val npcMessages = toMessageList(npcAccount, result)

    val startMessage = startMsgId?.let {
      ImConversationManager.client.chatManager()?.getMessage(it)
    }
    Logger2.d(TAG, logContext) {
      "loadPreviousMessages npcAccount=$npcAccount, startMsgId=$startMsgId, size=${npcMessages.size}, startMessage=${startMessage?.msgId}"
    }
    return npcMessages
  }

  /**
   * Any exception, including one from the lookup or the conversion, is reported through
   * AppConfig4's monitorCrash with the chat manager, msgId and npcAccount. The call then returns
   * null instead of throwing.
   */
  override fun findMessage(npcAccount: String, msgId: String): Message? {
    return try {
      val message = ImConversationManager.client.chatManager()
        .getMessage(msgId)
      message.toMessage(npcAccount)
    } catch (e: Exception) {
      val errorMessage =
        "chatManager = ${ImConversationManager.client.chatManager()}, msgId = $msgId, npcAccount = $npcAccount"
      val crash: MonitorCrash? = AppConfig4.getInstance().monitorCrash
      crash?.reportCustomErr(errorMessage, "safeLog", e)
      null
    }
  }

  /**
   * Reads the conversation's latestMessageFromOthers, so the user's own messages are never
   * returned.
   */
  override fun getLatestOtherMessage(npcAccount: String): Message? {
    return ImConversationManager.client.chatManager()
      .getConversation(npcAccount)
      ?.latestMessageFromOthers
      ?.toMessage(npcAccount)
  }

  override fun getAllMessages(npcAccount: String): List<Message> {
    Logger2.d(TAG, logContext) { "getAllMessages npcAccount=$npcAccount" }
    val allMessages = ImConversationManager.client.chatManager()
      ?.getConversation(npcAccount)
      ?.allMessages
    val npcMessages = toMessageList(npcAccount, allMessages)
    Logger2.d(TAG, logContext) { "getAllMessages npcAccount=$npcAccount, size=${npcMessages.size}" }
    return npcMessages
  }

  /**
   * Returns true once both the conversation and the message are found. The result does not reflect
   * anything returned by removeMessage.
   */
  override suspend fun deleteMessage(npcAccount: String, msgId: String): Boolean {
    return ImConversationManager.client.chatManager().getConversation(npcAccount)?.run {
      getMessage(msgId, true)?.run {
        removeMessage(this.msgId)
        true
      } ?: false
    } ?: false
  }

  /**
   * Returns false only when the conversation does not exist.
   */
  override fun clearConversation(npcAccount: String): Boolean {
    val conversation = ImConversationManager.client.chatManager().getConversation(npcAccount) ?: return false
    conversation.clearAllMessages()
    return true
  }

  // 消息发送状态回调
  private class TextMessageSendCallback(
    private val emMessage: EMMessage,  // 原 EMMessage
    private val startTime: Long,  // 发送开始时间
    private val imConversationManager: ImMessageHandler,
    private val npcId: Long,  // Npc ID
    private val textContent: String,  // 文本内容
    private val onSuccess: ((String) -> Unit)?,  // 成功回调
    private val onError: ((Boolean) -> Unit)?,  // 错误回调
    private val npcName: String,
    private val npcAccount: String,
  ) : EMCallBack {

    /**
     * Hands the SDK message id back to sendTextMessage's caller.
     */
    override fun onSuccess() {
      onSuccess?.invoke(emMessage.msgId)
    }

    /**
     * The SDK code and error text are discarded, and the caller always receives true.
     */
    override fun onError(code: Int, error: String?) {
      onError?.invoke(true)
    }

    override fun onProgress(progress: Int, status: String?) {
    }
  }

  /**
   * Removal matches by hashCode, so passing an equal-hash listener removes whichever listener
   * holds that slot.
   */
  override fun removeMessageListener(listener: MessageListener) {
    val listenerId = listener.hashCode().toString()
    if (messageListeners[listenerId] != null) {
      messageListeners.remove(listenerId)
      Logger2.e(TAG) { "message listener removed" }
    } else {
      Logger2.e(TAG) { "message listener not found" }
    }
  }

  /**
   * Duplicates by hashCode are rejected, and the first registration is kept.
   */
  override fun addMessageListener(listener: MessageListener) {
    val listenerId = listener.hashCode().toString()
    if (messageListeners.containsKey(listenerId)) {
      Logger2.e(TAG) { "message listener already added: $listener" }
    } else {
      Logger2.e(TAG) { "add message listener: $listener" }
      messageListeners[listenerId] = listener
    }
  }

  /**
   * The second lookup passes false, so a missing conversation is not created here and the result
   * reports false for it.
   */
  override fun hasConversation(npcAccount: String): Boolean {
    return ImConversationManager.client.chatManager().getConversation(npcAccount) != null
            || ImConversationManager.client.chatManager()
      .getConversation(npcAccount, EMConversation.EMConversationType.Chat, false) != null
  }

  override fun getMessageCount(npcAccount: String): Int {
    // Returns -1 when there is no conversation, which keeps that case apart from an existing empty
    // one (0).
    return ImConversationManager.client.chatManager().getConversation(npcAccount)?.allMsgCount ?: -1
  }

  /**
   * Returns false when logged out or when there is no conversation or last message. The checks
   * then run from cheapest to costliest. A last message sent by the user, of any type, returns
   * true at once.
   */
  override fun hasUserMessage(npcAccount: String): Boolean {
    if (!AccountManager.isLoggedIn()) return false // 用户未登录返回false
    val userInfo = AccountManager.getUserInfo() // 获取用户信息

    // 获取与npcAccount的会话对象，如果不存在则返回false
    val conversation = ImConversationManager.client.chatManager().getConversation(npcAccount) ?: return false

    // 获取会话中的最后一条消息，如果不存在则返回false
    val lastMessage = conversation.lastMessage ?: return false

    // 检查最后一条消息是否是用户发送的
    if (lastMessage.direct() == EMMessage.Direct.SEND) {
      return true // 最后一条消息是用户发送的，返回true
    }

    // 遍历会话的所有消息，查找用户发送的消息
    if (conversation.allMessages.firstOrNull {
        // The in-memory scan is stricter than the first check. It needs a TXT message sent from
        // the user's own imAccount.
        it.type == EMMessage.Type.TXT && it.direct() == EMMessage.Direct.SEND && it.from == userInfo.imAccount
      } != null) {
      return true
    }
    // This database search runs only after both in-memory checks fail, and any non-empty result
    // counts as a user message.
    return !conversation.searchMsgFromDB(EMMessage.Type.TXT, // 查找特定类型的消息
      lastMessage.localTime(),                  // 从最后一条消息的时间开始查找
      conversation.allMsgCount,                 // 限制查找的消息数量
      userInfo.imAccount,                       // 指定用户的账号
      EMConversation.EMSearchDirection.UP       // 查找方向为向上
    ).isNullOrEmpty()
  }

  /**
   * Loads a page of loadLastMessageCount messages on primaryDispatcher. It returns true if any of
   * them is text or media; an empty page or any exception gives false.
   */
  override suspend fun existChatMessage(npcAccount: String, loadLastMessageCount: Int): Boolean {
    return try {
      val messages = withContext(AppDispatchers.primaryDispatcher) {
        loadMessages(npcAccount, null, loadLastMessageCount)
      }
      if (messages.isEmpty()) return false
      messages.any { it.isTextOrMedia() }
    } catch (e: Exception) {
      false
    }
  }

  override suspend fun existValidChatMessage(npcAccount: String, loadLastMessageCount: Int): Boolean {
    return try {
      val messages = withContext(AppDispatchers.primaryDispatcher) {
        loadMessages(npcAccount, null, loadLastMessageCount)
      }
      if (messages.isEmpty()) return false
      // Compares the last text/media index with the last special-aside index. Example: [text,
      // specialAside, text] gives 2 > 1, which is true. [text, specialAside] gives 0 > 1, which is
      // false. With no special aside the right side is -1, so any text/media wins. With neither,
      // -1 > -1 is false.
      messages.indexOfLast { it.isTextOrMedia() } > messages.indexOfLast { it.isSpecialAside() }
    } catch (e: Exception) {
      false
    }
  }

  override fun clearMessages(npcId: Long) {
    // Does nothing when no conversation exists for this id.
    ImConversationManager.client.chatManager().getConversation(npcId.toString())?.clearAllMessages()
  }

  override fun insertMockMessages(
    npcId: Long,
    messages: List<Message>,
    clearRecord: Boolean,
  ): Boolean {
    // 获取会话
    var currentConversation =
      ImConversationManager.client.chatManager().getConversation(npcId.toString())
    // With no conversation yet, a "test" message that appears to come from the NPC is sent to
    // create one. The conversation is then fetched with creation enabled and cleared at once, so
    // the seed is not kept.
    if (currentConversation == null) {
      val emMessage = EMMessage.createTextSendMessage("test", AccountManager.getUserInfo().imAccount)
      emMessage.from = npcId.toString()
      ImConversationManager.client.chatManager().sendMessage(emMessage)
      currentConversation = ImConversationManager.client.chatManager().getConversation(
        npcId.toString(),
        EMConversation.EMConversationType.Chat, true
      )
      currentConversation.clearAllMessages()
    }

    if (currentConversation == null) return false
    if (clearRecord) {
      currentConversation.clearAllMessages()
    }
    // Each message is tagged with MOCK_FLAG_KEY, which is how ClearMockMessages finds mock entries
    // later.
    val insertResults = messages.map { message ->
      message to currentConversation.insertMessage(message.toEMMessage().apply {
        setAttribute(MOCK_FLAG_KEY, true)
      })
    }
    // joinToString uses ", " as its separator. Example: if inserts for ids "a" and "b" fail, the
    // toast lists "a, b" and the result is false. An empty input list gives a blank string and
    // true.
    val errorMessages = insertResults.filter { !it.second }.joinToString { it.first.id }
    return errorMessages.isBlank().also {
      if (!it) {
        MainThreadRunner.toast("以下消息插入失败：$errorMessages")
      }
    }
  }

  /**
   * Turns the SDK callback into a CompletableDeferred that completes with true or false and never
   * with an exception. The function does not suspend itself, so callers must await the result.
   */
  override suspend fun addReaction(messageId: String, reaction: Reaction): Deferred<Boolean> {
    val deferred = CompletableDeferred<Boolean>()
    Logger2.e(TAG) { "addReaction: $reaction" }
    // The reaction is stored as its JSON string. getReactions parses that string back, so the two
    // formats must stay the same.
    ImConversationManager.client.chatManager().asyncAddReaction(messageId,
      reaction.toJson(),
      object : EMCallBack {
        override fun onSuccess() {
          deferred.complete(true)
        }

        override fun onError(code: Int, error: String?) {
          deferred.complete(false)
        }

        override fun onProgress(progress: Int, status: String?) {
        }
      })
    return deferred
  }

  override suspend fun removeReaction(messageId: String, reaction: Reaction): Deferred<Boolean> {
    val deferred = CompletableDeferred<Boolean>()
    Logger2.e(TAG) { "removeReaction: $reaction" }
    ImConversationManager.client.chatManager().asyncRemoveReaction(messageId,
      reaction.toJson(),
      object : EMCallBack {
        override fun onSuccess() {
          deferred.complete(true)
        }

        override fun onError(code: Int, error: String?) {
          deferred.complete(false)
        }

        override fun onProgress(progress: Int, status: String?) {
        }
      })
    return deferred
  }

  override fun getReactions(messageId: String): List<Reaction>? {
    // Returns null when the message or its reaction list is missing. Entries with a null or
    // unparseable reaction string are dropped.
    return ImConversationManager.client.chatManager().getMessage(messageId)?.messageReaction?.mapNotNull { reaction ->
      reaction.reaction?.let {
        try {
          GsonProvider.gson.fromJson<Reaction>(it, object : TypeToken<Reaction>() {}.type)
        } catch (e: Exception) {
          null
        }
      }
    }
  }

  override suspend fun clearReaction(messageId: String) {
    // 清空全部点赞消息体
    val chatManager = ImConversationManager.client.chatManager()
    val message = chatManager.getMessage(messageId) ?: return
    val messageReactions = message.messageReaction ?: return
    if (messageReactions.isEmpty()) return
    // Removals run one by one on primaryDispatcher, each inside runCatching, so one failure does
    // not stop the rest. An empty or missing list returns before switching dispatcher.
    withContext(AppDispatchers.primaryDispatcher) {
      messageReactions.forEach { reaction ->
        runCatching {
          chatManager.removeReaction(messageId, reaction.reaction)
        }
      }
    }
  }

  /**
   * Same hashCode-keyed rules as the message listener map, applied to cmd listeners.
   */
  override fun addCmdListener(listener: CmdMessageListener) {
    val listenerId = listener.hashCode().toString()
    if (cmdMessageListeners.containsKey(listenerId)) {
      Logger2.e(TAG) { "cmd listener already added: $listener" }
    } else {
      Logger2.e(TAG) { "add cmd listener: $listener" }
      cmdMessageListeners[listenerId] = listener
    }
  }

  override fun removeCmdListener(listener: CmdMessageListener) {
    val listenerId = listener.hashCode().toString()
    if (cmdMessageListeners[listenerId] != null) {
      cmdMessageListeners.remove(listenerId)
      Logger2.e(TAG) { "cmd listener removed" }
    } else {
      Logger2.e(TAG) { "cmd listener not found" }
    }
  }


  override suspend fun existValidReceivedChatMessage(
    npcAccount: String,
    loadLastMessageCount: Int,
  ): Boolean {
    return try {
      val messages = withContext(AppDispatchers.primaryDispatcher) {
        loadMessages(npcAccount, null, loadLastMessageCount)
      }
      if (messages.isEmpty()) {
        false
      } else {
        // Like existValidChatMessage, but only received text/media counts, so a user's own message
        // after the last special aside gives false.
        val index = messages.indexOfLast { it.isTextOrMedia() && it.direct == MessageDirection.RECEIVED }
        index > messages.indexOfLast { it.isSpecialAside() }
      }
    } catch (e: Exception) {
      false
    }
  }

  override fun isMessageUnread(messageId: String): Boolean {
    // A message that cannot be found is reported as read (false).
    return ImConversationManager.client.chatManager().getMessage(messageId)?.isUnread ?: false
  }

  @WorkerThread
  override fun hasChatHistory(npcId: Long): Boolean {
    // Looks the conversation up by npcId.toString() and counts history only when the other side
    // has sent something. A null from runSafely becomes false.
    return MainThreadRunner.runSafely {
      ImConversationManager.client.chatManager().getConversation(npcId.toString())?.let {
        it.latestMessageFromOthers != null
      } ?: false
    } ?: false
  }

  /**
   * Only messages with custom bodies can be updated. The body params are rewritten, non-null
   * extension fields are copied into attributes and the message is saved. On success it is read
   * back and converted with sourceMessage.npcAccountChatWith; a missing message, a non-custom body
   * or a failed save gives null.
   */
  override suspend fun updateMessage(
    sourceMessage: Message,
    textContent: String?,
    backUpMessage: List<BackUpMessage>?,
    voiceUri: String?,
    voiceDuration: Long?,
    extension: Extension?,
  ): Message? {
    // 1. 根据 messageId 获取到chat 消息
    val emMessage = ImConversationManager.client.chatManager().getMessage(sourceMessage.id)
    if (emMessage == null) {
      Logger2.d(TAG, logContext) { "updateMessage: message not found" }
      return null
    }
    return (emMessage.body as? EMCustomMessageBody ?: run {
      Logger2.d(TAG, logContext) { "updateMessage: body is not custom" }
      null
    })?.run {
      // 2.1 更新消息体
      Logger2.d(TAG, logContext) { "updateMessage: update params" }
      // The existing params map is changed in place. "msg" and "voice_uri" are written even when
      // the argument is null, so callers must pass current values to keep them. A null
      // voiceDuration is stored as "0", and backup_msgs is only touched when a list is given.
      val params = params?.run {
        val map = this
        map["msg"] = textContent
        map["voice_uri"] = voiceUri
        map["voice_duration_ms"] = (voiceDuration ?: 0L).toString()
        backUpMessage?.let {
          map["backup_msgs"] = it.toJson()
        }
        map
      }
      Logger2.d(TAG, logContext) { "updateMessage: params=$params" }
      setParams(params)
      emMessage.body = this

      // Eight fields are copied here, more than toAsideEMMessage writes. A null field leaves its
      // attribute as it was.
      extension?.run {
        Logger2.d(TAG, logContext) { "updateMessage: extension=$extension" }
        // 2.2 更新扩展
        mid?.also {
          emMessage.setAttribute("mid", it)
        }
        resetType?.also {
          emMessage.setAttribute("reset_type", it.toInt())
        }
        asideType?.also {
          emMessage.setAttribute("aside_type", it)
        }
        memoryId?.also {
          emMessage.setAttribute("memory_id", it.toLong())
        }
        traceId?.also {
          emMessage.setAttribute("trace_id", it)
        }
        sessionId?.also {
          emMessage.setAttribute("session_id", it)
        }
        backupIndex?.also {
          emMessage.setAttribute("backup_index", it.toInt())
        }
        rewriteType?.also {
          emMessage.setAttribute("rewrite_type", it.toInt())
        }
      }

      // 3. 更新消息
      ImConversationManager.client.chatManager().updateMessage(emMessage).run {
        // The result is read again from the chat manager, so it holds what the SDK actually
        // stored.
        if (this) {
          ImConversationManager.client.chatManager().getMessage(sourceMessage.id)
            .toMessage(sourceMessage.npcAccountChatWith)
        } else {
          Logger2.d(TAG, logContext) { "updateMessage: update failed" }
          null
        }
      }

    }

  }

  /**
   * 注册host监听器
   */
  override fun registerHostListener() {
    // Until this runs, hostListener gets no SDK events, and no registered listener is notified.
    ImConversationManager.client.chatManager().addMessageListener(hostListener)
  }

  companion object {
    private const val DEFAULT_PAGE_SIZE = 200
    /**
     * Must match the "is_mock" literal that ClearMockMessages checks.
     */
    private const val MOCK_FLAG_KEY = "is_mock"
    private const val TAG = "ImConversationManager"
  }


    /**
     * Each subclass fixes a concrete generic type for Gson to deserialize into.
     */
    class ExtensionTypeToken : TypeToken<Extension>()

    class MessagePayloadTypeToken : TypeToken<MessagePayload>()

    class LogEventMessageTypeToken : TypeToken<LogEventMessage>()

    class EventPayloadTypeToken : TypeToken<CmdPayload>()

    class ConversationStateTypeToken : TypeToken<ConversationStateSync.State>()

    class TopicHintMessageTypeToken : TypeToken<TopicHintMessage>()

    class AddAsideMessageTypeToken : TypeToken<AddAsideMessage>()

    class UnreadNoticeCountMessageTypeToken : TypeToken<UnreadNoticeCountMessage>()

    class ReactionInfoTypeToken : TypeToken<ReactionInfo>()

    class NoticePayloadTypeToken : TypeToken<CmdType>()

    // Removes every given reaction from the message with the given id
    private fun removeReactions(
        reactions: List<EMMessageReaction>,
        chatManager: EMChatManager,
        messageId: String
    ) {
        /**
         * Unlike clearReaction, an exception from removeReaction ends this loop and propagates.
         */
        for (reaction in reactions) {
            chatManager.removeReaction(messageId, reaction.reaction)
        }
    }

    /**
     * These Function0<String> classes build log text only when invoked, so the message is
     * formatted lazily.
     */
    class AlreadyRegisteredCmdListenerLog(
        private val listener: CmdMessageListener,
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
        private val listener: CmdMessageListener,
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
        private val listener: MessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "already register this IMessageListener = $listener"
        }
    }

    /**
     * Pushes true or false into the sink and then logs the outcome with the reaction and any SDK
     * code.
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

        override fun onError(code: Int, error: String?) {
            sink.offerItem(false)
            AnalyticsTracker.e("ImConversationManager") {
                "addReaction error, reaction = $reaction, code = $code, error = $error"
            }
        }
    }

    class RegisterListenerSuccessLog(
        private val listener: MessageListener,
    ) : Function0<String> {
        override fun invoke(): String {
            return "register success IMessageListener = $listener"
        }
    }

    /**
     * Scans one page of at most 200 messages loaded from the database and removes those flagged
     * "is_mock". It returns false only when the chat manager or conversation is missing, and true
     * otherwise, even if nothing was removed.
     */
    class ClearMockMessages(
        private val longId: Long,
    ) : Function0<Boolean> {
        override fun invoke(): Boolean {
            val chatManager = ImConversationManager.client.chatManager() ?: return false
            val lastMsgId = ""
            val conversation = chatManager.getConversation(longId.toString()) ?: return false
            val pageSize = 200
            // Matches are collected first and removed in a second pass. Mock messages outside the
            // loaded page stay in place.
            conversation.loadMoreMsgFromDB(lastMsgId, pageSize)?.let {
                val arrayList = mutableListOf<EMMessage>()
                for (t in it) {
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
     * Loads a page toward older messages (UP) starting from startMsgId.
     */
    class LoadOlderMessages(
        private val npcAccount: String,
        private val startMsgId: String?,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = ImConversationManager.client.chatManager()
                ?.getConversation(npcAccount)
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
     * A null start with direction DOWN, through a conversation lookup that may be null.
     */
    class LoadLatestMessages(
        private val npcAccount: String,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = ImConversationManager.client.chatManager()
                ?.getConversation(npcAccount)
            return conversation?.loadMoreMsgFromDB(
                null,
                pageSize,
                EMConversation.EMSearchDirection.DOWN
            )
        }
    }

    /**
     * The DOWN counterpart of LoadOlderMessages.
     */
    class LoadNewerMessages(
        private val npcAccount: String,
        private val startMsgId: String?,
        private val pageSize: Int,
    ) : Function0<List<EMMessage>?> {
        override fun invoke(): List<EMMessage>? {
            val conversation = ImConversationManager.client.chatManager()
                ?.getConversation(npcAccount)
            return conversation?.loadMoreMsgFromDB(
                startMsgId ?: "",
                pageSize,
                EMConversation.EMSearchDirection.DOWN
            )
        }
    }

    /**
     * Takes the (Message, insert result) pairs that insertMockMessages builds and gives the
     * message's traceId, or "" when it has no extension or trace id.
     */
    object TraceIdSelector : Function1<Pair<Message, Boolean>, CharSequence> {
        override fun invoke(it: Pair<Message, Boolean>): CharSequence {
            return it.first.getExtension()?.traceId.orEmpty()
        }
    }
}
