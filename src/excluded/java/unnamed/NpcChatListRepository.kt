/*
 * Keeps per-page caches of NPC chat entries for two list modes and merges them with IM
 * conversation state to build the list that is shown. loadChatAsync fetches a page of awakened
 * NPCs, keeps only those with a conversation in HAS_CHAT_HISTORY mode, sorts them newest first,
 * stores them under the page number in that mode's map and records the mode's hasMore flag.
 * getUpdatedLocalChatListAsync rebuilds one list from every cached page, or from a fresh page 0 on
 * a backup fetch, then adds recent IM conversations, drops deleted ids and reorders. Delete events
 * prune page 0 and record the id, while logout and teenager events clear the caches.
 */
package unnamed

import androidx.annotation.MainThread
import com.google.gson.reflect.TypeToken
import com.garsaren.glow.account.bean.UserInfo
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.npc.PageParam
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

object NpcChatListRepository {

    private const val TAG = "NpcChatListRepo"

    /**
     * Keyed by page number; chatMap serves ALL_AWAKEN and chatReplyMap serves every other mode.
     */
    private var chatMap = ConcurrentHashMap<Int, List<NpcChatBean>>()
    private var chatReplyMap = ConcurrentHashMap<Int, List<NpcChatBean>>()

    /**
     * Every rebuilt list filters these ids out. Only logout clears the set, so it outlives
     * resetCache.
     */
    private val deletedNpcIds: MutableSet<Long> = ConcurrentHashMap.newKeySet<Long>()

    /**
     * Both flags start true and are overwritten by each fetch; a response without hasMore counts
     * as false.
     */
    private var allAwakenHasMore = true

    private var replyHasMore = true
    var chatMode: ChatMode = ChatMode.HAS_CHAT_HISTORY

    init {
        AccountManager.addListener(object : AccountListener {
            override fun onLogout(logoutFrom: LogoutReason, logoutUserInfo: UserInfo?) {
                resetCache()
                deletedNpcIds.clear()
            }
        })
        // Registration is what delivers the @Subscribe handlers below; the object's init block
        // runs once, on first access.
        EventBus.getDefault().register(this@NpcChatListRepository)
    }

    private fun resetCache() {
        chatMap.clear()
        chatReplyMap.clear()
        allAwakenHasMore = true
        replyHasMore = true
    }

    /**
     * The request runs synchronously through execute(), so the calling thread waits for it. Any
     * exception is printed and yields null.
     */
    fun deleteConversation(npc: NpcBean): DeleteConversationResp? {
        val network = NetworkManager
        val params = GsonProvider.toJsonObject("npc_id" to npc.npcGroupId)
        val queries = emptyMap<String, Any>()
        val header = emptyMap<String, String>()
        val res: DeleteConversationResp? = try {
            val resp = network.api.postJson(
                "/npc/api/delete_conversation", queries.mapValues { it.value.toString() }, params, header
            ).execute()
            val content = resp.body()
            network.responseHandler.recordResponse(resp)
            // DeleteConversationResp is not String, so the body is parsed with the network's Gson.
            if (DeleteConversationResp::class == String::class) {
                content as? DeleteConversationResp
            } else {
                network.gson.fromJson<DeleteConversationResp>(
                    content, object : TypeToken<DeleteConversationResp>() {}.type
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The event is posted only when isCountZero() holds for the response's baseResp;
        // onNpcDeleteEvent then updates the caches.
        if (res?.baseResp.isCountZero()) {
            EventBus.getDefault().post(NpcDeleteEvent(npc.npcGroupId, npc.imAccount))
        }
        return res
    }

    /**
     * Returns a Deferred that is already completed. With empty caches and no backupFetch, the list
     * is empty.
     */
    @MainThread
    suspend fun getUpdatedLocalChatListAsync(
        mode: ChatMode,
        backupFetch: Boolean = false,
        size: Int = -1
    ): Deferred<Pair<Boolean, List<NpcChatBean>>> {
        Logger.logD(TAG) { "getUpdatedLocalChatListAsync" + " params:${mode} ${backupFetch} ${size}" }
        // The adult-protection flag is read once, before switching dispatcher, and decides whether
        // recent conversations are merged.
        val isSfwMode = Ref.BooleanRef().apply {
            element = ServiceLocator.getFirst(UserService::class.java).isAdultProtected()
        }
        val deferred = CompletableDeferred<Pair<Boolean, List<NpcChatBean>>>()
        val npcChatList = withContext(AsyncHandlers.primaryDispatcher) {
            val cache = if (mode == ChatMode.ALL_AWAKEN) {
                chatMap.values
            } else {
                chatReplyMap.values
            }
            val target = when {
                cache.isNotEmpty() -> {
                    cache.flatMap { it }
                }
                !backupFetch -> return@withContext listOf()
                else -> {
                    // Pending awakened ids force loadChatAsync to bypass the page-0 cache; they
                    // are cleared before the load.
                    val isInitChat = NpcRepository2.instance.getAwakenedIds().isNotEmpty()
                    NpcRepository2.instance.clearAwakenedIds()
                    loadChatAsync(0, isInitChat, mode).second
                }
            }.toMutableList()
            // Adds recent conversations that are not yet listed. An account that does not parse to
            // a Long, or that has no known NPC, is skipped.
            if (backupFetch && !isSfwMode.element) {
                val accounts = ImConversationManager.getRecentConversations(size)
                accounts.forEach { item ->
                    target.firstOrNull { it.npcBean.imAccount == item.account } ?: item.account.toLongOrNull()?.let { id ->
                        NpcRepository2.instance.getNpc(id)?.let { npc ->
                            target.add(NpcChatBean(npc, NpcState.AWAKENED, item.unreadNum, item.lastMessage))
                        }
                    }
                }
            }
            // Each entry is paired with its latest IM message time, or its awake time, and sorted
            // descending. Indices are assigned before distinctBy, which keeps the newest
            // duplicate. If positions 1 and 3 share a group id, the result holds indices 0, 1, 2,
            // 4.
            target.asSequence().filterNot {
                deletedNpcIds.contains(it.npcBean.npcGroupId)
            }.map {
                val lastMsg = ImConversationManager.getConversation(it.npcBean.imAccount)
                if (lastMsg != null) {
                    val msg = lastMsg.message
                    it.copy(
                        unReadCount = lastMsg.unreadCount, lastMessage = msg
                    ) to msg.timestamp
                } else {
                    it to it.npcBean.awakeTimestampMs
                }
            }.sortedWith { o1, o2 ->
                compareValues(o2.second, o1.second)
            }.mapIndexed { index, unit ->
                unit.first.copy(pageParam = PageParam(0, index))
            }.distinctBy {
                it.npcBean.npcGroupId
            }.toList()
        }
        // The flag comes from the last fetch made in this mode.
        deferred.complete(
            (if (mode == ChatMode.ALL_AWAKEN) allAwakenHasMore else replyHasMore) to npcChatList
        )
        return deferred
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcDeleteEvent(event: NpcDeleteEvent) {
        // Ids of zero or below are ignored. Only page 0 is filtered; later pages still hold the
        // entry, but deletedNpcIds hides it on rebuild.
        event.npcId.takeIf { it > 0 }?.let { deleteId ->
            chatMap[0]?.let {
                Logger.logD(TAG) { "onNpcDeleteEvent chatMap del_id:${deleteId}" }
                chatMap[0] = it.filterNot { it.npcBean.npcGroupId == deleteId }
            }
            chatReplyMap[0]?.let {
                Logger.logD(TAG) { "onNpcDeleteEvent chatReplyMap del_id:${deleteId}" }
                chatReplyMap[0] = it.filterNot { it.npcBean.npcGroupId == deleteId }
            }
            deletedNpcIds.add(deleteId)
        }
        // The conversation is removed only for an account that passes isValidText.
        event.imAccount?.takeIf { it.isValidText() }?.let {
            ImConversationManager.removeConversation(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent){
        // This clears the cached pages and flags but keeps deletedNpcIds.
        resetCache()
    }

    suspend fun loadChatAsync(page: Int, ignoreCache: Boolean = false, mode: ChatMode): Pair<Boolean, List<NpcChatBean>> {
        val poolChatMap = if (mode == ChatMode.ALL_AWAKEN) chatMap else chatReplyMap
        poolChatMap[page].also {
            Logger.logD(TAG) { "loadChatAsync cache_size:${it?.size} page:${page}" }
        }?.takeIf { it.isNotEmpty() && !ignoreCache }?.let {
            return (if (mode == ChatMode.ALL_AWAKEN) allAwakenHasMore else replyHasMore) to it
        }
        val isPreLoadAllAwaken = mode == ChatMode.ALL_AWAKEN
        // Sums the cached sizes of earlier pages to get a global index offset. For page 2 with
        // pages 0 and 1 holding 10 and 8 entries, the first item gets index 18. Missing pages
        // count as 0.
        val sizeBefore = Ref.IntRef().apply { element = 0 }.also { ref ->
            (page - 1 downTo 0).forEach {
                ref.element += poolChatMap[it]?.size ?: 0
            }
        }
        // 给一个默认值避免返回null
        val allAwakenList = withContext(AsyncHandlers.primaryDispatcher) {
            // Requests 10 NPCs per page. A null response gives an empty list and leaves the
            // hasMore flags unchanged.
            NpcRepository2.instance.getBatchAwakeNpcs(page, 10)?.let {
                if (isPreLoadAllAwaken) {
                    allAwakenHasMore = it.hasMore ?: false
                } else {
                    replyHasMore = it.hasMore ?: false
                }
                Logger.logD(TAG) { "getAwakeNpcList resp npc size:${it.npcList?.size}" }
                it.npcList?.map { npc ->
                    val msg = ImConversationManager.getConversation(npc.imAccount)
                    msg?.let {
                        NpcChatBean(npc, NpcState.AWAKENED, msg.unreadNum, msg.lastMessage)
                    } ?: NpcChatBean(npc, NpcState.AWAKENED, 0, null)
                }
            }.orEmpty()
        }.let { chatList ->
            if (mode == ChatMode.HAS_CHAT_HISTORY) {
                chatList.mapNotNull {
                    it.takeIf { ImConversationManager.hasConversation(it.npcBean.imAccount) }
                }
            } else {
                chatList
            }
        }.sortedWith { o1, o2 ->
            compareValues(
                o2.lastMessage?.timestamp ?: o2.npcBean.awakeTimestampMs,
                o1.lastMessage?.timestamp ?: o1.npcBean.awakeTimestampMs
            )
        }.mapIndexed { index, bean ->
            bean.copy(
                pageParam = PageParam(
                    page, index + sizeBefore.element, 10
                )
            )
        }
        Logger.logD(TAG) { "loadChatAsync data size:${allAwakenList.size} mode:${mode} page:${page}" }
        // Empty results are stored too, which makes the next call for this page fetch again.
        poolChatMap[page] = allAwakenList
        return (if (isPreLoadAllAwaken) allAwakenHasMore else replyHasMore) to allAwakenList
    }
}
