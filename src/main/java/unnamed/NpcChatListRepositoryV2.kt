/*
 * Builds the rows of the NPC chat lists by combining IM conversations from ImConversationManager
 * with NPC data from the local NpcInfoDb and from NpcRepository2 server calls. Single-chat mode
 * reads all conversations newest first and fills each row from the local cache or a loading
 * placeholder. It then starts a background batch fetch for the missing accounts without waiting
 * for it. The paged modes request 10 NPCs per page, show a network toast when the response is
 * null, and stamp each row with its PageParam. getSimpleNpcChatBeans reads the cache first,
 * fetches the accounts it lacks, then reads the database again.
 */
package unnamed

import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.business.npc.impl.info.NpcInfoDb
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcChatBean
import com.garsaren.glow.common.bean.npc.PageParam
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * NPC聊天列表仓库
 */
object NpcChatListRepositoryV2 {

    private const val TAG = "NpcChatListRepoV2"

    /**
     * 单聊模式：获取单聊列表数据
     */
    suspend fun loadSingleChatBeans(ignoreCache: Boolean): Pair<Boolean, List<NpcChatBean>> {
        val imList = ImConversationManager.getConversations(ConversationType.SINGLE_CHAT)
        // Missing lastMessage gives a null key, which sorts as smallest, so such conversations end
        // up last in descending order.
        val sortedImList = imList.sortedByDescending { it.lastMessage?.serverTimeMs }
        
        val imAccountList = mutableListOf<String>()
        val finalList = mutableListOf<NpcChatBean>()
        
        // 逐个处理会话项
        sortedImList.forEachIndexed { index, conversation ->
            val imAccount = conversation.imAccount
            val npcInfoEntity = NpcInfoDb.instance.getInfoDao().findByImAccount(imAccount)
            
            // 如果数据库中没有该NPC信息或忽略缓存，记录imAccount用于从服务器获取
            if (npcInfoEntity == null || ignoreCache) {
                // With ignoreCache true every account is queued for refresh, even when a cached
                // entity exists and is still shown.
                imAccountList.add(imAccount)
            }
            
            // 处理当前会话项（无论是否有数据库数据都创建bean）
            val npcInfo = npcInfoEntity?.npcBean ?: createLoadingNpc(imAccount)
            
            // The whole conversation list is one page, so indexInAll equals indexInPage and
            // pageSize is the full list size.
            val npcChatBean = NpcChatBean(
                npcBean = npcInfo,
                type = NpcState.AWAKENED,
                unReadCount = conversation.unreadCount,
                lastMessage = conversation.lastMessage,
                pageParam = PageParam(
                    pageIndex = 0,
                    indexInPage = index,
                    indexInAll = index,
                    pageSize = imList.size
                )
            )
            
            finalList.add(npcChatBean)
        }
        
        // 批量从服务器获取NPC信息
        batchGetNpcInfo(imAccountList)
        
        // hasMore is always false because every conversation is loaded at once. batchGetNpcInfo
        // returns before its requests finish, so placeholder rows in this result are not updated
        // by this call.
        return Pair(false, finalList)
    }

    /**
     * 获取所有已唤醒的NPC
     */
    suspend fun loadChatAllAwaken(page: Int): Pair<Boolean, List<NpcChatBean>> {
        var hasMore = false
        // hasMore is written inside the block and read after it, once withContext has finished.
        val returnList = withContext(AsyncHandlers.primaryDispatcher) {
            // The page size 10 here must match the pageSize 10 stamped into each PageParam below.
            val awakenedList = NpcRepository2.instance.getAwakeNpcList(page, 10)
            // A null response is treated as a network failure: a toast is shown, an empty list is
            // returned and hasMore stays false.
            if (awakenedList == null) {
                launch(AsyncHandlers.fastMainScope) {
                    MainThreadRunner.toastOnActivity(R.string.network_error_retry)
                }
                return@withContext emptyList<NpcChatBean>()
            }
            
            // A missing hasMore in the response counts as no further pages.
            hasMore = awakenedList.hasMore ?: false
            val sourceList = awakenedList.npcInfos ?: emptyList()
            
            // 逐个处理NPC信息
            sourceList.mapIndexed { index, npcInfo ->
                NpcChatBean(
                    npcBean = npcInfo.toNpcBean(),
                    type = NpcState.AWAKENED,
                    unReadCount = 0,
                    lastMessage = null,
                    pageParam = PageParam(
                        pageIndex = page,
                        indexInPage = index,
                        pageSize = 10
                    )
                )
            }
        }
        
        return Pair(hasMore, returnList)
    }
    /**
     * 获取我创建的NPC
     */
    suspend fun loadChatCreateByMe(page: Int): Pair<Boolean, List<NpcChatBean>> {
        var hasMore = false
        val returnList = withContext(AsyncHandlers.primaryDispatcher) {
            val createdList = NpcRepository2.instance.getCreatedNpcsV2(page, 10)
            if (createdList == null) {
                launch(AsyncHandlers.fastMainScope) {
                    MainThreadRunner.toastOnActivity(R.string.network_error_retry)
                }
                return@withContext emptyList<NpcChatBean>()
            }
            
            hasMore = createdList.hasMore ?: false
            // hasMore is already taken from the response, so a null npcList still reports whether
            // more pages exist.
            val npcList = createdList.npcList ?: return@withContext emptyList<NpcChatBean>()

            // 使用getSortedChatList进行排序，然后for循环处理每个项目并增加pageParam
            val sortedList = npcList.getSortedChatList(ChatMode.CREATE_BY_ME)
            
            // Indices follow the sorted order, not the server order. Rows can be fewer than 10
            // because NPCs without a conversation are dropped during conversion.
            sortedList.mapIndexed { index, item ->
                item.copy(
                    pageParam = PageParam(
                        pageIndex = page,
                        indexInPage = index,
                        pageSize = 10
                    )
                )
            }
        }
        
        return Pair(hasMore, returnList)
    }

    suspend fun List<NpcBean>.getSortedChatList(mode: ChatMode): List<NpcChatBean> {
        val chatList = this.toAwakenedChatBeans()
        // compareValues(sortKey2, sortKey1) reverses the natural order, and null counts as
        // smallest, so keys 5, null and 9 come out as 9, 5, null.
        return chatList.sortedWith { o1, o2 ->
            val sortKey1 = when (mode) {
                // Created NPCs sort by awake time; every other mode sorts by the time of the last
                // message.
                ChatMode.CREATE_BY_ME -> o1.npcBean.awakeTimestampMs
                else -> o1.lastMessage?.serverTimeMs
            }
            val sortKey2 = when (mode) {
                ChatMode.CREATE_BY_ME -> o2.npcBean.awakeTimestampMs
                else -> o2.lastMessage?.serverTimeMs
            }
            // 降序排列
            compareValues(sortKey2, sortKey1)
        }
    }

    suspend fun List<NpcBean>.toAwakenedChatBeans(): List<NpcChatBean> {
        // NPCs with no IM conversation are dropped, so the output can be shorter than the input.
        return this.mapNotNull {
            val conversationItem = ImConversationManager.findConversation(it.imAccount)
            conversationItem?.let { item ->
                NpcChatBean(it, NpcState.AWAKENED, item.unreadCount, item.lastMessage)
            }
        }
    }
    

    suspend fun getSimpleNpcChatBeans(size: Int): List<NpcConversationItem> {
        return withContext(AsyncHandlers.primaryDispatcher) {
            // This keeps the size most recent conversations; if size is larger than the list, all
            // conversations are kept.
            val conversationItems = ImConversationManager.getConversations(ConversationType.SINGLE_CHAT)
                .sortedByDescending { it.lastMessage?.serverTimeMs }
                .take(size).toList()
            
            // 先从本地查询，收集需要从服务器获取的imAccount
            val imAccountsNeedFetch = mutableListOf<String>()
            val npcInfoMap = mutableMapOf<String, NpcInfoEntity>()
            
            conversationItems.forEach { item ->
                val imAccount = item.imAccount
                val localEntity = getNpcInfoDao().findByImAccount(imAccount)
                if (localEntity != null) {
                    // An entity that exists but is not valid is neither put in the map nor queued
                    // for fetch, so the second pass looks it up again.
                    if (localEntity.valid) {
                        npcInfoMap[imAccount] = localEntity
                    }
                } else {
                    imAccountsNeedFetch.add(imAccount)
                }
            }
            
            // 批量从服务器拉取缺失的数据
            if (imAccountsNeedFetch.isNotEmpty()) {
                // The return value is unused. Rows for these accounts appear only if the database
                // has an entry for them when the pass below reads it.
                NpcRepository2.instance.getNpcsByImAccounts(imAccountsNeedFetch)
            }
            
            // 优先使用本地有效数据，否则重新从数据库查询
            conversationItems.mapNotNull { item ->
                val imAccount = item.imAccount
                val npcInfoEntity = npcInfoMap[imAccount] 
                    ?: getNpcInfoDao().findByImAccount(imAccount)
                
                // Conversations that still have no database entry are skipped, so fewer than size
                // items may be returned.
                npcInfoEntity?.let { entity ->
                    NpcConversationItem(
                        npcInfo = entity.toNpcInfo(),
                        item.unreadCount,
                        item.lastMessage
                    )
                }
            }
        }
    }

    /**
     * 批量获取NPC信息（分批处理）
     */
    private fun batchGetNpcInfo(imAccountList: List<String>) {
        // Batches of 20 split 45 accounts into 20, 20 and 5.
        val imAccountBatches = imAccountList.chunked(20)
        // Any failed batch clears this flag. It is checked once after all batches finish, so at
        // most one toast is shown.
        var isAllGet = true
        // The launch is fire-and-forget: the caller returns at once and the batches run one after
        // another.
        GlobalScope.launch(AsyncHandlers.fastMainScope) {
            withContext(AsyncHandlers.primaryDispatcher) {
                imAccountBatches.forEach { batch ->
                    val resultList = NpcRepository2.instance.getNpcsByImAccounts(batch)
                    if (resultList == null) {
                        isAllGet = false
                    }
                }
            }
            if (!isAllGet) {
                MainThreadRunner.toastOnActivity(R.string.network_error_retry)
            }
        }
    }
}
