/*
 * Wraps the app's conversation, quest and memory HTTP endpoints and keeps some per-account local
 * state in one singleton. Every endpoint method builds a JSON body or a query map and passes it to
 * requestService. That helper runs the call on the calling thread and returns the parsed response,
 * or null on any exception. Local state lives in the MMKV instance `repo`: the last-talked NPC
 * keyed by user id, guide and tip flags, and a daily message counter. Feedback entries and backup
 * message text are also cached in memory. Account login and logout callbacks and online-status
 * changes reset the last-talked NPC.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.common.bean.message.BackUpMessage
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.conversation.api.QuestState
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.Date

object ConversationRepository {

    private const val TAG = "ConversationRepository"

    private const val lastTalkNpcKey = "LAST_TALK_NPC_BEAN_KEY"

    /**
     * Shared store for every MMKV-backed delegate below and for the per-user last-NPC entry; its
     * id is TAG, so all keys here share one file.
     */
    val repo: MMKV = MMKV.mmkvWithID(TAG)

    /**
     * The listener is registered once, when the object is first touched, and stays registered for
     * the process lifetime.
     */
    init {
        AccountManager.addListener(object : AccountListener {
            override fun onLogin(loginFrom: LoginSource, uid: Long) {
                // Reloads the NPC stored under the key suffixed with the new uid, so each account
                // sees its own value; it is null when nothing was stored for that uid.
                lastTalkNpc = repo.decodeParcelable(lastTalkNpcKey + uid, NpcBean::class.java)
            }

            override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                // A LogOff logout deletes the persisted entry for that user, while any other
                // logout reason only clears the in-memory value and keeps the stored one for the
                // next login.
                if (logoutFrom == LogoutReason.LogOff) {
                    repo.remove(lastTalkNpcKey + logoutUserInfo?.userId)
                } else {
                    lastTalkNpc = null
                }
            }
        })
    }

    /**
     * 发送请求并解析响应，出错时返回 null
     * 没有 postData 时以 GET 方式请求，否则以 POST 方式请求
     */
    private inline fun <reified T : Any> requestService(
        path: String,
        params: Map<String, Any>? = emptyMap(),
        postData: JsonObject? = null
    ): T? {
        // No extra headers are added per call; the same empty map goes to both the GET and the
        // POST variant.
        val headers = emptyMap<String, String>()
        return try {
            val service = NetworkManager.api
            // Query values are stringified, so Long ids such as 42L become "42"; a null params map
            // is passed on as a null query map.
            val queryMap = params?.mapValues { it.value.toString() }
            // The HTTP method is chosen only by whether postData is null: null means GET with
            // query parameters, anything else means POST with a JSON body.
            val call = if (postData == null) {
                service.fetchHeaders(path, queryMap, headers)
            } else {
                service.postJson(path, queryMap, postData, headers)
            }
            // execute() blocks until the response arrives, which is why every public endpoint
            // method is marked @WorkerThread.
            val resp = call.execute()
            val body = resp.body()
            // The response is recorded before parsing, so it is recorded even when the later
            // fromJson call throws.
            NetworkManager.responseHandler.recordResponse(resp)
            // When T is String, the body is returned as raw text, and the safe cast yields null if
            // the body is not a String.
            if (T::class == String::class) {
                body as? T
            } else {
                // Because T is reified, the TypeToken keeps the full generic type, so a type such
                // as List<FeedbackInfo> would parse with its element type.
                NetworkManager.gson.fromJson<T>(body, object : TypeToken<T>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建对话
     * @return 创建对话是否成功
     */
    @WorkerThread
    fun createConversation(npcId: String): Boolean {
        // True only when the response parsed and baseResp.isCountZero() is true; a null response
        // or a null baseResp makes the comparison with true yield false.
        return requestService<NewConversationResp>(
            "/conversation/api/new_conversation",
            postData = GsonProvider.toJsonObject("npc_id" to npcId)
        )?.baseResp?.isCountZero() == true
    }

    /**
     * 开启长记忆
     */
    @WorkerThread
    fun requireMemoryAside(
        npcId: Long,
        memoryId: Long,
        type: LoadMode
    ): RequireAsideResp? {
        // The load mode is sent as its `value` under memory_type, next to the npc and memory ids.
        return requestService<RequireAsideResp>(
            "/for_user/memory/require_aside",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "memory_id" to memoryId,
                "memory_type" to type.value
            )
        )
    }

    /**
     * 开启任务
     */
    @WorkerThread
    fun startQuest(
        npcId: Long,
        questId: Long,
        withMemory: Boolean,
        questExtra: QuestExtra? = null
    ): StartQuestResp? {
        // The uid comes from the currently logged-in account at call time.
        val postData = GsonProvider.toJsonObject(
            "uid" to AccountManager.getUserInfo().userId,
            "npc_id" to npcId,
            "quest_id" to questId,
            "with_memory" to withMemory
        )
        // extra_info is added only when questExtra is given; otherwise the key is absent rather
        // than sent as null.
        if (questExtra != null) {
            postData.add("extra_info", GsonProvider.toJsonElement(questExtra))
        }
        return requestService<StartQuestResp>(
            "/quest_api/start_quest",
            postData = postData
        )
    }

    /**
     * 获取任务是否开始
     * @param questId 任务id
     * @return true 任务已开始 false 任务没开始
     */
    @WorkerThread
    fun isQuestStarted(questId: Long): Boolean {
        // Calls startQuest with a fixed npc id and withMemory false, then reads only its status
        // code.
        val startQuest = startQuest(10086L, questId, false)
        // Returns true only for a non-null response whose baseResp status code is 0; a null
        // response, a null baseResp or any other code yields false.
        if (startQuest != null && startQuest.baseResp?.statusCodeValue == 0) {
            return true
        }
        return false
    }

    /**
     * 获取任务状态
     * @param npcBean 当前NPC
     */
    @WorkerThread
    fun getQuestState(npcBean: NpcBean): QuestStateResp? {
        // This sends npcGroupId under npc_id; switchQuestMode does the same.
        return requestService<QuestStateResp>(
            "/quest_api/quest_state",
            postData = GsonProvider.toJsonObject(
                "uid" to AccountManager.getUserInfo().userId,
                "npc_id" to npcBean.npcGroupId
            )
        )
    }

    /**
     * 根据 album 加载长期记忆
     */
    @WorkerThread
    fun loadMemoryByAlbum(npcId: Long, memoryId: Long): MemoryLoadResp? {
        return requestService<MemoryLoadResp>(
            "/for_user/memory/load_by_album",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "memory_id" to memoryId
            )
        )
    }

    /**
     * 根据所选消息加载长期记忆
     * @param npcId Long
     * @param msgIds List<String>
     * @return MemoryLoadResp?
     */
    @WorkerThread
    fun loadMemory(npcId: Long, msgIds: List<String>): MemoryLoadResp? {
        return requestService<MemoryLoadResp>(
            "/for_user/memory/load",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "msg_ids" to GsonProvider.toJsonArray(msgIds)
            )
        )
    }


    /**
     * 点赞&点踩
     */
    @WorkerThread
    fun reactToMemory(memoryId: Long, mid: Long, toAdd: Boolean, emojiId: Int): MemoryEmojiResp? {
        // operate is 1 when adding the emoji and 2 when removing it.
        return requestService<MemoryEmojiResp>(
            "/for_user/memory/ops/chat_emoji",
            postData = GsonProvider.toJsonObject(
                "user_id" to AccountManager.getUserInfo().userId,
                "memory_id" to memoryId,
                "mid" to mid,
                "operate" to if (toAdd) 1 else 2,
                "emoji_id" to emojiId
            )
        )
    }

    /**
     * 获取长期记忆详情
     * @param memoryId Long
     * @return MemoryInfoResp?
     */
    @WorkerThread
    fun fetchMemory(memoryId: Long): MemoryInfoResp? {
        // Without postData this goes out as GET, with memory_id in the query string.
        return requestService<MemoryInfoResp>(
            "/for_user/memory/get",
            params = mapOf("memory_id" to memoryId)
        )
    }

    /**
     * 获取记忆详情
     * @param memoryId Long
     * @return MemoryInfo?
     */
    @WorkerThread
    fun fetchMemoryDetail(memoryId: Long): MemoryInfo? {
        return requestService<MemoryInfo>(
            "/for_user/memory/detail",
            postData = GsonProvider.toJsonObject(
                "memory_id" to memoryId
            )
        )
    }

    /**
     * 获取反馈列表
     * @return List<FeedbackInfo>?
     */
    @WorkerThread
    fun fetchFeedbackList(): List<FeedbackInfo>? {
        // A non-empty cache is returned without a request; an empty list from the server leaves
        // the cache empty, so the next call fetches again.
        if (feedbackList.isNotEmpty()) return feedbackList
        return requestService<FeedbackListResp>(
            "/im/get_feedback"
        )?.feedbackList?.also { list ->
            feedbackList.clear()
            feedbackList.addAll(list)
        }
    }

    /**
     * Filled only by fetchFeedbackList, and nothing in this object clears it on logout.
     */
    private val feedbackList = arrayListOf<FeedbackInfo>()

    /**
     * 获取列表
     * @param page 页码
     * @param pageSize 每页数量
     */
    @WorkerThread
    fun fetchMemoryStatistics(page: Int, pageSize: Int = 10): MemoryListResponse? {
        // A GET request where page and pageSize become the query values; for example, page 3 with
        // the default size sends page_num=3&page_size=10.
        return requestService<MemoryListResponse>(
            "/for_user/memory/get_statistics",
            params = mapOf(
                "page_num" to page,
                "page_size" to pageSize
            )
        )
    }

    /**
     * 获取统计信息
     * @return AchievementResp?
     */
    @WorkerThread
    fun fetchAchievementStatistic(npcId: Long): AchievementResp? {
        // The same npcId is sent under both c_id and npc_id.
        return requestService<AchievementResp>(
            "/achievement/statistic",
            postData = GsonProvider.toJsonObject(
                "u_id" to AccountManager.getUserInfo().userId,
                "c_id" to npcId,
                "npc_id" to npcId
            )
        )
    }

    /**
     * 尝试创建长期记忆
     * @return CreateMemoryResp?
     */
    @WorkerThread
    fun createMemory(
        npcId: Long,
        coverMsgIds: List<String>,
        msgIds: List<String>,
        title: String,
        isPrivate: Boolean,
        desc: String? = null
    ): CreateMemoryResp? {
        // permission_status is 2 for a private memory and 1 otherwise; msgIds and coverMsgIds are
        // sent as two separate JSON arrays.
        val requestService = requestService<CreateMemoryResp>(
            "/for_user/memory/create",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "msg_ids" to GsonProvider.toJsonArray(msgIds),
                "cover_msg_ids" to GsonProvider.toJsonArray(coverMsgIds),
                "title" to title,
                "permission_status" to if (isPrivate) 2 else 1,
                "desc" to desc,
            )
        )
        return requestService
    }

    /**
     * 校验是否进行过操作
     */
    @WorkerThread
    fun checkAction(memoryId: Long): CheckActionResp? {
        return requestService<CheckActionResp>(
            "/for_user/memory/check_action",
            params = mapOf("memory_id" to memoryId)
        )
    }

    /**
     * 回溯
     */
    @WorkerThread
    fun fetchRetrospect(npcId: Long, msgId: String): RetrospectResp? {
        return requestService<RetrospectResp>(
            "/for_user/memory/retrospect",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "msg_id" to msgId
            )
        )
    }


    /**
     * 根据记忆回溯
     * @return RetrospectResp?
     */
    @WorkerThread
    fun fetchRetrospectByAlbum(npcId: Long, memoryId: Long): RetrospectResp? {
        return requestService<RetrospectResp>(
            "/for_user/memory/retrospect_by_album",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "memory_id" to memoryId
            )
        )
    }

    /**
     * 获取分享状态
     * @return ShareStatusResp?
     */
    @WorkerThread
    fun getShareStatus(memoryId: Long): ShareStatusResp? {
        // A GET request with memory_id as the only query parameter.
        return requestService<ShareStatusResp>(
            "/for_user/memory/get_share_status",
            params = mapOf("memory_id" to memoryId)
        )
    }

    /**
     * 尝试删除记忆
     * @param memoryId Long
     * @return MemoryDeleteResp?
     */
    @WorkerThread
    fun deleteMemory(memoryId: Long): MemoryDeleteResp? {
        return requestService<MemoryDeleteResp>(
            "/for_user/memory/ops/delete",
            postData = GsonProvider.toJsonObject(
                "memory_id" to memoryId,
                "user_id" to AccountManager.getUserInfo().userId
            )
        )
    }

    /**
     * 尝试获取NPC的消息备份
     * @param npcId Long
     * @param easeMessageId String
     * @return BackupMessageResp?
     */
    @WorkerThread
    fun fetchNpcMessageText(npcId: Long, easeMessageId: String): BackupMessageResp? {
        // Only responses whose baseResp.isCountZero() holds are returned and cached; a failed call
        // returns null and leaves any earlier cache entry untouched.
        return requestService<BackupMessageResp>(
            "/msg/get_npc_msg_text",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "im_mid" to easeMessageId
            )
        )?.takeIf { it.baseResp.isCountZero() }?.also {
            msgTextCache[easeMessageId] = it
        }
    }

    /**
     * Keyed by IM message id. It is written by fetchNpcMessageText and patched by rewriteMessage,
     * and nothing in this object removes entries.
     */
    private val msgTextCache = mutableMapOf<String, BackupMessageResp>()

    /**
     * Reads memory only, with no request; it returns null until fetchNpcMessageText has succeeded
     * for that id.
     */
    fun getCachedMessageText(easeMessageId: String): BackupMessageResp? {
        return msgTextCache[easeMessageId]
    }

    /**
     * 尝试替换成备份消息
     * @param npcId String
     * @param imMessageId String
     * @param backupMessageId String
     * @return ReplaceMessageResp?
     */
    @WorkerThread
    fun replaceBackupMessage(
        npcId: String,
        imMessageId: String,
        backupMessageId: String
    ): ReplaceMessageResp? {
        // A response that does not pass isCountZero() is turned into null, so callers only ever
        // see successful replacements.
        return requestService<ReplaceMessageResp>(
            "/conversation/api/msg/replace_backup",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "im_mid" to imMessageId,
                "backup_msg_id" to backupMessageId
            )
        )?.takeIf { it.baseResp.isCountZero() }
    }

    /**
     * 尝试重写消息
     * @param npcId Long
     * @param easeMessageId String
     * @param input String
     * @return RewriteMessageResp?
     */
    @WorkerThread
    fun rewriteMessage(npcId: Long, easeMessageId: String, input: String): RewriteMessageResp? {
        // The response is returned whatever its status; only the cache update below depends on
        // success.
        return requestService<RewriteMessageResp>(
            "/msg/rewrite_msg",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "im_mid" to easeMessageId,
                "msg_text" to input
            )
        )?.also { resp ->
            val respText = resp.text.takeIf { !it.isNullOrEmpty() }
            // The cache is patched only when the call succeeded, the text is non-empty and an
            // entry for this id already exists; userRewroteMsgs is then replaced by a list holding
            // just the new text.
            if (resp.baseResp.isCountZero() && respText != null) {
                // 更新缓存
                msgTextCache[easeMessageId]?.let { cache ->
                    msgTextCache[easeMessageId] = cache.copy(
                        userRewroteMsgs = listOf(BackUpMessage(content = respText))
                    )
                }
            }
        }
    }

    /**
     * 尝试获取语音资源
     * @param npcId String
     * @param imMessageId String
     * @param mid String
     * @return MessageVoiceResp?
     */
    @WorkerThread
    fun fetchMessageVoice(
        npcId: String,
        imMessageId: String,
        mid: String
    ): MessageVoiceResp? {
        // Unlike most methods here, npcId is a String and is sent as given.
        return requestService<MessageVoiceResp>(
            "/conversation/api/msg/get_voice",
            postData = GsonProvider.toJsonObject(
                "npc_id" to npcId,
                "im_mid" to imMessageId,
                "msg_id" to mid
            )
        )
    }


    /**
     * 获取话题列表
     * @param npcId 机器人id
     * @return GetTopicListResp?
     */
    @WorkerThread
    fun fetchTopicList(npcId: Long): GetTopicListResp? {
        // A GET request; both uid and npc_id travel as query strings.
        return requestService<GetTopicListResp>(
            "/quest_api/get_topic_list",
            params = mapOf(
                "uid" to AccountManager.getUserInfo().userId,
                "npc_id" to npcId
            )
        )
    }

    /**
     * 获取状态信息
     * @param npcId Long
     * @return ConversationStateSync.State?
     */
    @WorkerThread
    fun fetchConversationState(npcId: Long): ConversationStateSync.State? {
        // The ids are nested inside a conversation_state object instead of sitting at the top
        // level of the body.
        val postData = GsonProvider.toJsonObject(
            "conversation_state" to GsonProvider.toJsonObject(
                "u_id" to AccountManager.getUserInfo().userId,
                "npc_id" to npcId
            )
        )
        // Only the state field is handed back, so a missing state and a failed request both give
        // null.
        return requestService<ConversationStateResp>(
            "/conversation_state/get_state",
            postData = postData
        )?.state
    }

    /**
     * Built-in reactions returned until the user service supplies a non-empty list.
     */
    private var reactions = listOf(
        ReactionInfo(
            1, "👍", "点赞", 1
        ),
        ReactionInfo(
            2, "👎", "点踩", 2
        ),
        ReactionInfo(
            3, "😄", "有趣", 1
        ),
        ReactionInfo(
            4, "😵", "逻辑不通", 2
        ),
    )

    /**
     * Reads the conversation setting on every call; there is no request from this object.
     */
    fun getReactionList(): List<ReactionInfo> {
        val reactionList =
            ServiceLocator.getFirst(UserService::class.java).getConversationSetting().reactionInfo
        // A non-empty server list replaces the defaults and stays in memory, so a later empty list
        // keeps the last non-empty one.
        if (reactionList.isNotEmpty()) {
            reactions = reactionList.toList()
        }
        return reactions
    }

    /**
     * 是否展示过创建记忆提示
     */
    private var hasShownCreateMemoryTipKv by PrimitiveMmkvDelegate(
        Boolean::class, repo, "has_shown_create_memory_tip", false
    )

    /**
     * 内存中的缓存值
     */
    private var createMemoryTipShownCache = hasShownCreateMemoryTipKv

    /**
     * Returns the in-memory copy, which is read from MMKV only once when the object initializes.
     */
    fun getHasShownCreateMemoryTip(): Boolean {
        return createMemoryTipShownCache
    }

    /**
     * Writes to MMKV only when the value actually changes, and keeps the in-memory copy in step
     * with storage.
     */
    fun setHasShownCreateMemoryTip(value: Boolean) {
        // 避免重复存储
        if (value != createMemoryTipShownCache) {
            // 存储到本地
            this.hasShownCreateMemoryTipKv = value
            // 更新内存缓存
            createMemoryTipShownCache = value
        }
    }

    /**
     * 长输入引导是否展示过
     */
    var hasShownLongInputGuide by PrimitiveMmkvDelegate(
        Boolean::class, repo, "has_shown_long_input_guide", false
    )

    /**
     * 对话引导是否展示过
     */
    var hasShownConversationGuide by PrimitiveMmkvDelegate(
        Boolean::class, repo, "has_shown_conversation_guide", false
    )

    /**
     * 今天发的消息数量
     */
    var sendMessageCountToday by PrimitiveMmkvDelegate(
        Long::class, repo, "send_message_count_today", 0L
    )

    /**
     * 上一次发送消息的时间
     */
    private var sendMessageTime by PrimitiveMmkvDelegate(
        Long::class, repo, "daily_send_message_time", 0L
    )

    /**
     * 检测是否需要重置今天发的消息数量
     */
    fun resetDailyCountIfNeeded() {
        // 上一次发送消息的时间
        val calendarLast = Calendar.getInstance()
        // With the default stored time of 0, this is the epoch, so the first call always sees a
        // stale date.
        calendarLast.time = Date(sendMessageTime)

        // 当前时间
        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.time = Date(System.currentTimeMillis())

        // 计算是否超过24小时
        if (System.currentTimeMillis() - sendMessageTime > 24 * 60 * 60 * 1000) {
            // Resets when more than 86,400,000 ms (24 hours) have passed since the stored time; on
            // the first run the stored time is 0, so the count resets.
            sendMessageCountToday = 0L
        }

        // 是否是今天
        if (calendarCurrent.get(Calendar.YEAR) > calendarLast.get(Calendar.YEAR) ||
            calendarCurrent.get(Calendar.DAY_OF_YEAR) > calendarLast.get(Calendar.DAY_OF_YEAR)
        ) {
            // Resets when the calendar year or the day-of-year has moved forward, in the default
            // time zone. For example, a last time on Dec 31 and a current time on Jan 1 differ by
            // year, so the count resets.
            sendMessageCountToday = 0L
        }

        // Stamps every call, so the next check measures from this call; the reset checks above
        // must run before this line overwrites the old time.
        sendMessageTime = System.currentTimeMillis()
    }

    class OnlineStatusListener : OnlineStateObserver {
        override fun onOnlineStatusChanged(isOnline: Boolean) {
            // Clears only the in-memory NPC; the copy persisted in `repo` stays and is reloaded on
            // the next login.
            lastTalkNpc = null
        }
    }


    /**
     * 上一次对话的NPC
     */
    private var lastTalkNpc: NpcBean? =
        repo.decodeParcelable(lastTalkNpcKey + AccountManager.getUserInfo().userId, NpcBean::class.java)

    /**
     * 切换模式
     * @param npcBean 当前NPC
     * @param mode 要切换到的模式
     */
    @WorkerThread
    fun switchQuestMode(npcBean: NpcBean, mode: QuestState): SwitchModeResp? {
        // QuestState.STORY maps to mode 0, and every other state maps to 1.
        val modeValue = if (mode == QuestState.STORY) 0L else 1L
        val postData = GsonProvider.toJsonObject(
            "uid" to AccountManager.getUserInfo().userId,
            "npc_id" to npcBean.npcGroupId,
            "mode" to modeValue
        )
        // The uid, npcGroupId and mode are posted, and the parsed response or null is returned.
        return requestService<SwitchModeResp>(
            "/quest_api/switch_modeV2",
            postData = postData
        )
    }
}
