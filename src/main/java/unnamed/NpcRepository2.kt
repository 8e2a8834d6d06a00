/*
 * Fetches NPC data from the server with blocking HTTP calls and keeps it in process memory and in
 * MMKV-backed preferences. Every request goes through getRequest or postRequest. They run the call
 * synchronously, record the response, parse the body with Gson and turn any exception into null.
 * Most fetchers then put the returned NPCs into npcCache, keyed by group id, and some also persist
 * them through saveNpcBeans or the NPC info DAO. The recommendation feed is held in recFeedCache
 * and mirrored as JSON in MMKV. A logout listener, registered when the object is first touched,
 * resets the filter option and empties the NPC, page and awakened-id caches.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.business.setting.api.npc.TagAppearance
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.ReadWriteProperty

object NpcRepository2 {
    /** This object, for callers that reach the repository through an instance. */
    @JvmStatic
    val instance: NpcRepository2 get() = this

    // 内存缓存
    private val npcCache = ConcurrentHashMap<Long, NpcBean>()
    /**
     * Holds the group ids passed to wakeupNpc. An id is added on every call, before success is
     * checked, so repeated wakeups add duplicates. A copy-on-write list lets readers of
     * getAwakenedIds iterate while writers add.
     */
    private val awakenedIds = CopyOnWriteArrayList<Long>()

    // 分页缓存 - 用于 getMyNpcList
    private val pageCache = ConcurrentHashMap<Triple<Long?, Int, Int?>, List<NpcBean>>()

    /**
     * One MMKV instance backs every mmkvDelegate property below, so all their keys share this
     * store.
     */
    private val mmkv = MMKV.mmkvWithID("NpcRepository")

    // 缓存推荐页面
    private var recFeedCache: RecFeedPage? = null

    /**
     * Object initialisation runs once, on first access, so the logout listener is registered
     * exactly once per process.
     */
    init {
        AccountManager.addListener(object : AccountListener {
            override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                clearCaches()
            }
        })
    }

    // 标签
    val primaryTagAppearances: List<TagAppearance>? by lazy {
        // The three tag lists are typed nullable, but each lazily yields an empty list, so readers
        // never get null here.
        emptyList<TagAppearance>()
    }

    val secondaryTagAppearances: List<TagAppearance>? by lazy {
        emptyList<TagAppearance>()
    }

    val tertiaryTagAppearances: List<TagAppearance>? by lazy {
        emptyList<TagAppearance>()
    }

    // NPC 筛选选项（性别过滤）
    var npcFilterOption: Int by mmkvDelegate("NPC_FILTER_OPTION", 0)

    // 推荐页缓存的 MMKV 字符串存储
    private var recommendNpcCacheStr: String by mmkvDelegate("recommend_npc_list_cache", "")

    private var hasShownUpgradeLookGuideNpcIds: String by mmkvDelegate("has_shown_upgrade_look_guide_npc_ids", "")

    val imAccountsLiveData by lazy { MutableLiveData<List<String>>() }

    var hasShownUpdateLookDialog: Boolean by mmkvDelegate("has_shown_update_look_dialog", false)

    // 有显示隐私相册询问对话框
    var hasShownPrivacyGalleryDialog: Boolean by mmkvDelegate("has_shown_privacy_gallery_dialog", false)

    // 按默认值的类型创建 MMKV 读写委托
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> mmkvDelegate(key: String, defaultValue: T): ReadWriteProperty<Any, T> {
        // The branch is chosen by the reified type of the default value. For example,
        // mmkvDelegate("NPC_FILTER_OPTION", 0) infers Int and takes the Int branch. An unsupported
        // type throws when the property is created, which is during object initialisation.
        val property = when (T::class) {
            Boolean::class -> MmkvProperty(Boolean::class, mmkv, key, defaultValue as? Boolean)
            String::class -> MmkvProperty(String::class, mmkv, key, defaultValue as? String)
            Int::class -> MmkvProperty(Int::class, mmkv, key, defaultValue as? Int)
            Long::class -> MmkvProperty(Long::class, mmkv, key, defaultValue as? Long)
            Float::class -> MmkvProperty(Float::class, mmkv, key, defaultValue as? Float)
            Double::class -> MmkvProperty(Double::class, mmkv, key, defaultValue as? Double)
            else -> throw IllegalStateException("Type:" + T::class.simpleName + " not supported by MMKV")
        }
        // The cast is unchecked, but the matched branch built the MmkvProperty for T's own class.
        return property as ReadWriteProperty<Any, T>
    }

    // 发送 GET 请求并解析响应，失败时返回 null
    private inline fun <reified T : Any> getRequest(path: String, query: Map<String, Any>?): T? {
        val headers = emptyMap<String, String>()
        return try {
            // Query values are sent as strings via toString, so page_num 2 goes out as "2". A null
            // query map is passed on as null.
            val resp = ApiClient.api.fetchHeaders(path, query?.mapValues { it.value.toString() }, headers).execute()
            val body = resp.body()
            // The response is recorded before parsing, so it is recorded even when parsing then
            // fails.
            ApiClient.responseHandler.recordResponse(resp)
            parseResponse<T>(body)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 发送 POST 请求并解析响应，失败时返回 null
    private inline fun <reified T : Any> postRequest(
        path: String,
        body: JsonObject,
        query: Map<String, Any>? = emptyMap()
    ): T? {
        val headers = emptyMap<String, String>()
        return try {
            val resp = ApiClient.api.postJson(path, query?.mapValues { it.value.toString() }, body, headers).execute()
            val respBody = resp.body()
            ApiClient.responseHandler.recordResponse(resp)
            parseResponse<T>(respBody)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A String target gets the raw body back. Any other type is parsed with a TypeToken over the
     * reified T, so generic types such as lists keep their element type.
     */
    private inline fun <reified T : Any> parseResponse(body: String?): T? =
        if (T::class == String::class) {
            body as? T
        } else {
            ApiClient.gson.fromJson<T>(body, object : TypeToken<T>() {}.type)
        }

    private fun clearCaches() {
        // This write goes through the MMKV delegate, so the stored filter option is reset to 0 as
        // well.
        npcFilterOption = 0
        npcCache.clear()
        pageCache.clear()
        clearAwakenedIds()
    }

    // ============ 关键方法 ============

    @WorkerThread
    fun getNpc(groupId: Long, ignoreCache: Boolean = false): NpcBean? {
        AnalyticsTracker.e("get_npc") { "getNpc groupId=$groupId, ignoreCache=$ignoreCache" }

        // 1. 检查缓存
        npcCache[groupId]?.let {
            // With ignoreCache set, a cached NPC is bypassed and the fresh server copy overwrites
            // the entry on success.
            if (!ignoreCache) {
                AnalyticsTracker.e("get_npc") { "getNpc from cache: ${it.npcGroupId}" }
                return it
            }
        }

        // 2. 请求API
        val response = postRequest<NpcInfoResp>("/npc/api/get_npc", JsonUtils.toJsonObject("npc_id" to groupId))

        // A parsed response counts only when baseResp.isCountZero() is true. Any other response,
        // or none, falls through to null.
        response?.also {
            // 3. 缓存结果
            if (it.baseResp?.isCountZero() == true) {
                cacheNpc(it.npcBean)
                AnalyticsTracker.e("get_npc") { "getNpc success: $it" }

                return it.npcBean
            }
        }

        //4. 返回结果
        AnalyticsTracker.e("get_npc") { "getNpc failed, groupId=$groupId, response=$response" }
        return null
    }

    @WorkerThread
    fun wakeupNpc(
        npcGroupId: Long,
        questId: Long? = null,
        imAccount: String? = null,
        questExtra: QuestExtra? = null,
        notQuest: Boolean = false
    ): NpcOpResult {
        // Sends the current user's id together with the NPC and the no-quest flag. The optional
        // parts are added below only when present.
        val params = JsonUtils.toJsonObject(
            "user_id" to AccountManager.getUserInfo().userId,
            "npc_group_id" to npcGroupId,
            "is_no_quest" to notQuest
        )
        // quest_id is added only when isValidQuestId accepts the id.
        questId.takeIf { it.isValidQuestId() }?.let {
            params.addProperty("quest_id", it)
        }
        questExtra?.let {
            params.add("extra_info", JsonUtils.toJsonElement(it))
        }

        val result = postRequest<WakeupResult>("/npc/api/wakeup", params)

        // 更新唤醒状态
        val isSuccess = result?.baseResp.isCountZero()
        awakenedIds.add(npcGroupId)

        // 更新缓存中的唤醒状态; the local NPC cache takes the NPC as the server now has it (with
        // its awake time), which the chat list's rows read.
        if (isSuccess) {
            // Only an NPC already in npcCache is marked awake; an uncached id gets no entry here.
            npcCache[npcGroupId]?.awake = true
            // The lookup's return value is ignored; it is called for its side effect of saving the
            // IM account infos on success.
            imAccount?.let { getNpcsByImAccounts(listOf(it)) }
        }

        // buildState is called on the possibly null result. A deleted-NPC state posts
        // NpcDeleteEvent, with the IM account which may be null, before the state is returned.
        val requireState = result.buildState().apply {
            if (isNpcDeleted) {
                EventBusRegistry.getDefault().post(NpcDeleteEvent(npcGroupId, imAccount))
            }
        }

        return requireState
    }

    // ============ 辅助方法 ============

    fun cacheNpc(npcBean: NpcBean) {
        npcCache[npcBean.npcGroupId] = npcBean
    }

    fun getCachedRecFeed(): RecFeedPage? {
        // Loads from MMKV only while the in-memory copy is null. A parse failure is swallowed and
        // leaves it null, so the next call tries again.
        if (recFeedCache == null) {
            try {
                recFeedCache = JsonUtils.gson.fromJson<RecFeedPage>(
                    recommendNpcCacheStr,
                    object : TypeToken<RecFeedPage>() {}.type
                )
            } catch (e: Exception) {
            }
        }
        return recFeedCache
    }

    /**
     * Memory is updated first. A serialisation failure is swallowed and leaves the previously
     * stored JSON in MMKV.
     */
    fun saveRecFeed(value: RecFeedPage?) {
        recFeedCache = value
        value?.let {
            try {
                JsonUtils.toJson(it)?.also { json -> recommendNpcCacheStr = json }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns the live list, not a copy. Later wakeups and clearAwakenedIds change what the caller
     * holds, while each iteration reads a snapshot.
     */
    fun getAwakenedIds(): List<Long> = awakenedIds

    fun clearAwakenedIds() {
        awakenedIds.clear()
    }

    @WorkerThread
    fun searchNpc(
        sug: String,
        type: RefreshMode,
        page: Int
    ): PagingSearchNpcResp? {
        // The paging direction is sent as the RefreshMode's alias. Every NPC in the result is then
        // cached in memory.
        val params = JsonUtils.toJsonObject(
            "query" to sug,
            "page" to page,
            "direction" to type.alias
        )

        val result = postRequest<PagingSearchNpcResp>("/npc/api/search_npc", params)

        result?.npcList?.forEach { cacheNpc(it) }
        return result
    }

    @WorkerThread
    fun getCreatedNpcs(page: Int, size: Int = 10): NpcPage? {
        // Same endpoint as getCreatedNpcsV2 but parsed into NpcPage, whose items each wrap an npc.
        // Those NPCs are persisted through saveNpcBeans and then cached in memory.
        val result = getRequest<NpcPage>(
            "/npc/api/get_created_npc",
            mapOf("page_num" to page, "page_size" to size)
        )
        // 缓存 npcCache
        result?.items?.let { items ->
            saveNpcBeans(items.map { it.npc })
            items.forEach { cacheNpc(it.npc) }
        }
        return result
    }

    @WorkerThread
    fun getCreatedNpcsV2(page: Int, size: Int = 10): NpcListResp? {
        // Same endpoint as getCreatedNpcs, parsed into NpcListResp with a flat npcList.
        val result = getRequest<NpcListResp>(
            "/npc/api/get_created_npc",
            mapOf("page_num" to page, "page_size" to size)
        )
        // 缓存 npcCache
        result?.npcList?.let { npcs ->
            saveNpcBeans(npcs)
            npcs.forEach { cacheNpc(it) }
        }
        return result
    }

    // 获取推荐 NPC 的方法要更新缓存
    @WorkerThread
    fun getRecFeed(
        page: Int,
        type: RefreshMode,
    ): RecFeedPage? {
        val params = JsonUtils.toJsonObject(
            "page" to page,
            "direction" to type.alias
        )
        // A filter is sent only for options 1 and 2. The default 0, which logout also restores,
        // and any other value request the unfiltered feed.
        if (npcFilterOption in 1..2) {
            params.add("filter", JsonUtils.toJsonObject("gender" to npcFilterOption))
        }
        val result = postRequest<RecFeedPage>("/npc/api/get_rec_feed", params)

        result?.items?.also {
            // Only refresh-style pages are stored, so a load-more page never replaces the saved
            // feed.
            if (type != RefreshMode.UP_LOAD_MORE) {
                saveRecFeed(result)
            }

            // Feed items without an NPC card or NPC are skipped.
            it.forEach { feedItem ->
                feedItem.npcCard?.npc?.let { npcBean ->
                    cacheNpc(npcBean)
                }
            }
        }
        return result
    }

    @WorkerThread
    fun getMyNpcList(topicId: Long? = null, page: Int, size: Int? = 5, ignoreCache: Boolean): NpcListResp? {
        // Null parts are part of the key, so (null, 1, 5) and (null, 1, null) are separate
        // entries.
        val cacheKey = Triple(topicId, page, size)
        val cachedList = pageCache[cacheKey]
        // A cache hit always reports hasMore = true, whatever the server said for that page. Empty
        // pages are never cached, so they are always refetched.
        if (!ignoreCache && !cachedList.isNullOrEmpty()) {
            return NpcListResp(hasMore = true, npcList = cachedList)
        }
        val params = JsonUtils.toJsonObject(
            "page" to page,
            "size" to size,
            "topic_id" to topicId
        )
        val result = postRequest<NpcListResp>("/npc/api/get_my_npc_list", params)

        // Only non-empty lists are stored, both per page and per NPC.
        result?.npcList?.takeIf { it.isNotEmpty() }?.also {
            pageCache[cacheKey] = it
            it.forEach { npc -> cacheNpc(npc) }
        }

        return result
    }

    @WorkerThread
    fun getNpcCategories(
        page: Int,
        size: Int = 50
    ): NpcCategoryResult? {
        return getRequest<NpcCategoryResult>(
            "/for_user/npc_category/get",
            mapOf(
                "page_num" to page,
                "page_size" to size,
                "order_by" to 4
            )
        )
    }

    // 按分类推荐 NPC
    @WorkerThread
    fun getRecommendNpcByCategory(
        categoryId: Int,
        page: Int,
        type: RefreshMode
    ): NpcPage? {
        val params = JsonUtils.toJsonObject(
            "page" to page,
            "category_id" to categoryId,
            "direction" to type.alias
        )
        val result = postRequest<NpcPage>("/npc/api/recommend_npc_by_category", params)
        // Each item's npc is cached in memory.
        result?.items?.forEach { cacheNpc(it.npc) }
        return result
    }

    /**
     * Blocks on the network like the annotated methods. user_gender is included only for 1 or 2.
     */
    fun previewNpcRemark(
        npcId: Long,
        remarkTitle: String,
        remarkNote: String,
        gender: Int
    ): NpcRemarkPreview? {
        val remark = JsonUtils.toJsonObject(
            "title" to remarkTitle,
            "note" to remarkNote
        )
        if (gender in 1..2) {
            remark.addProperty("user_gender", gender)
        }
        val params = JsonUtils.toJsonObject(
            "npc_id" to npcId,
            "npc_remark" to remark
        )
        return postRequest<NpcRemarkPreview>("/npc/api/preview_npc_remark", params)
    }

    /**
     * enable is sent as 1 or 0. Only baseResp is returned, or null when the request failed.
     */
    fun updateAutoSendMsgStatus(npcId: Long, enable: Boolean): BaseResp? {
        val params = JsonUtils.toJsonObject(
            "npc_id" to npcId,
            "auto_send_msg_status" to if (enable) 1L else 0L
        )
        val result = postRequest<CommonResp>("/npc/api/update_auto_send_msg_status", params)
        return result?.baseResp
    }

    @WorkerThread
    fun getAwakeNpcList(page: Int, size: Int = 10): AwakeNpcList? {
        val result = getRequest<AwakeNpcList>(
            "/conversation/npc/list_awake_npc",
            mutableMapOf(
                "page" to page,
                "size" to size
            )
        )
        // 缓存 npcInfo 的本地缓存
        result?.npcInfos?.takeIf { it.isNotEmpty() }?.let { npcs ->
            val npcInfoEntities = npcs.map { it.toNpcInfoEntity() }
            getNpcInfoDao().insertAll(npcInfoEntities)
        }
        return result
    }

    @WorkerThread
    fun getNpcChatInfo(npcId: Long): NpcInfoV2Resp? {
        return getRequest<NpcInfoV2Resp>(
            "/conversation/npc/chat_info",
            mapOf("npc_id" to npcId)
        ).also {
            // A null response returns null without persisting. Otherwise its npcInfo goes to
            // persistSelf before the response is returned.
            it ?: return@also
            persistSelf(it.npcInfo)
        }
    }

    suspend fun getLatestNpcChatBeans(size: Int): List<NpcChatBean>? {
        val conversations = ImConversationManager.getConversations(ConversationType.SINGLE_CHAT)
        // No single-chat conversations gives an empty list without any lookups.
        if (conversations.isEmpty()) return emptyList()

        return (
            if (size > 0) {
                // A positive size keeps the last size conversations in list order. For example, 8
                // conversations with size 3 keep the final three. A size of zero or below keeps
                // all.
                conversations.takeLast(size)
            } else {
                conversations
            }
            ).mapNotNull {
            // The conversation's IM account maps to an NPC through the local NPC table, else the
            // server; an account neither knows is skipped.
            val imAccount = it.imAccount
            // The lookup runs on the background dispatcher, so the blocking DAO and server calls
            // stay off the caller's context.
            val npcId = withContext(AppDispatchers.background()) {
                getNpcInfoDao().findByImAccount(imAccount)?.npcId
                    ?: getNpcsByImAccounts(listOf(imAccount))?.npcInfos?.firstOrNull()?.npcGroupId
            } ?: return@mapNotNull null
            // npcCache is read on the calling context. Only a miss falls back to the blocking
            // getNpc on the background dispatcher.
            val npc = npcCache[npcId] ?: withContext(AppDispatchers.background()) {
                getNpc(npcId)
            }
            // Every entry that survives is labelled AWAKENED, with the conversation's unread count
            // and last message.
            return@mapNotNull NpcChatBean(
                npc ?: return@mapNotNull null,
                NpcState.AWAKENED,
                it.unreadCount, it.lastMessage
            )
        }
    }

    fun updateNpcRemark(
        npcId: Long,
        title: String,
        note: String,
        gender: Int? = null
    ): BaseResp? {
        val remark = JsonUtils.toJsonObject(
            "title" to title,
            "note" to note
        )
        // user_gender is omitted when gender is null or outside 1..2.
        if (gender != null && gender in 1..2) {
            remark.addProperty("user_gender", gender)
        }
        val params = JsonUtils.toJsonObject(
            "npc_id" to npcId,
            "npc_remark" to remark
        )

        val result = postRequest<NpcUpdateRemarkResp>("/npc/api/update_npc_remark", params)

        return result?.baseResp
    }

    /**
     * Deletes the user's conversation with [npc] on the server (/npc/api/delete_conversation). On
     * success an [NpcDeleteEvent] is posted, so the chat lists drop the NPC. Null when the request
     * fails.
     */
    @WorkerThread
    fun deleteConversation(npc: NpcBean): DeleteConversationResp? {
        val params = JsonUtils.toJsonObject("npc_id" to npc.npcGroupId)
        val result = postRequest<DeleteConversationResp>("/npc/api/delete_conversation", params)
        if (result?.baseResp.isCountZero()) {
            EventBusRegistry.getDefault().post(NpcDeleteEvent(npc.npcGroupId, npc.imAccount))
        }
        return result
    }

    /**
     * Returns the parsed response as is and leaves the caches unchanged.
     */
    fun deleteNpc(npcId: Long): DeleteNpcResp? {
        val params = JsonUtils.toJsonObject("npc_id" to npcId)

        val result = postRequest<DeleteNpcResp>("/npc/api/delete_npc", params)

        return result
    }

    @WorkerThread
    fun getNpcMultiStatus(npcId: Long): NpcMultiStatusResp? {
        val result = getRequest<NpcMultiStatusResp>(
            "/for_user/npc/get_multi_status",
            mapOf("npc_id" to npcId)
        )

        return result
    }

    @WorkerThread
    fun getNpcPermissionStatus(npcId: Long): NpcPermissionResp? {
        val result = getRequest<NpcPermissionResp>(
            "/for_user/npc/get_permission_status",
            mapOf("npc_id" to npcId)
        )

        return result
    }

    fun getRankList(id: Long): NpcRankList? {
        val result = getRequest<NpcRankList>(
            "/npc/api/get_rank_list",
            mapOf("id" to id)
        )
        return result
    }

    fun getRecommendedNpcs(): RecommendedNpcResult? {
        val params = JsonObject()
        val result = postRequest<RecommendedNpcResult>("/for_user/recommend/abab/npc", params)

        return result
    }

    @WorkerThread
    fun getBatchNpcs(): BatchGetNpcResp? {
        val params = JsonUtils.toJsonObject(
            "user_id" to AccountManager.getUserInfo().userId
        )

        val result = postRequest<BatchGetNpcResp>("/npc/api/batch_get_npc", params)
        result?.let {
            // An NPC present in both lists ends up with its awakeList version, because that loop
            // writes last.
            for (npc in it.npcList) {
                cacheNpc(npc)
            }
            for (npc in it.awakeList) {
                cacheNpc(npc)
            }
        }
        return result
    }

    @WorkerThread
    fun getAchievementStatistic(npcId: Long): AchievementResp? {
        // The NPC id is sent under both c_id and npc_id, next to the user's id.
        val params = JsonUtils.toJsonObject(
            "u_id" to AccountManager.getUserInfo().userId,
            "c_id" to npcId,
            "npc_id" to npcId
        )

        return postRequest<AchievementResp>("/achievement/statistic", params)
    }

    @WorkerThread
    fun getBatchAwakeNpcs(page: Int, size: Int? = 10): NpcListResp? {
        val params = JsonUtils.toJsonObject(
            "page" to page,
            "size" to size
        )
        // Returned NPCs are persisted through saveNpcBeans and then cached in memory.
        val result = postRequest<NpcListResp>("/npc/api/batch_get_awake_npc", params).also {
            it?.npcList?.let { list ->
                saveNpcBeans(list)
                list.forEach { npc -> cacheNpc(npc) }
            }
        }

        return result
    }

    @WorkerThread
    fun getNpcDetail(npcId: Long): NpcDetailResult? {
        val result = getRequest<NpcDetailResult>(
            "/npc/api/get_npc_detail_page/v2",
            mapOf("npc_id" to npcId)
        )

        result?.also {
            // A success with an NPC caches it and returns early. Every other case is logged, and
            // the same result is still returned, so callers can receive non-success responses.
            if (it.baseResp?.isCountZero() == true) {
                it.npcBean?.let { npc ->
                    cacheNpc(npc)
                    return result
                }
            }
        }

        AnalyticsTracker.e("get_npc_detail_page") { "getNpcDetail failed, npcId=$npcId, result=$result" }
        return result
    }

    @WorkerThread
    fun isShareEnabled(npcGroupId: Long): ShareEnableResp? {
        val result = getRequest<ShareEnableResp>(
            "/share/is_enable",
            mutableMapOf("npc_id" to npcGroupId)
        )

        return result
    }

    fun getBannerList(): BannerList? {
        val params = JsonUtils.toJsonObject(
            "type" to 1
        )

        return postRequest<BannerList>("/for_user/banner/list", params)
    }

    @WorkerThread
    fun getNpcsByImAccounts(imAccounts: List<String>): AwakeNpcList? {
        val params = JsonUtils.toJsonObject(
            "npc_im_accounts" to JsonUtils.toJsonArray(imAccounts)
        )

        val response = postRequest<AwakeNpcList>("/conversation/npc/batch_get_npc_by_im_account", params)

        // On success the requested accounts are saved with the returned infos, and a missing
        // npcInfos list is saved as empty. The response is returned either way.
        if (response?.baseResp.isCountZero()) {
            val npcInfos = response?.npcInfos ?: emptyList<NpcInfo>()
            saveImAccountInfos(imAccounts, npcInfos)
        }

        return response
    }
}
