/*
 * Drives a paged list of memory album cards for the recommend, NPC and mine entries. requestData
 * maps the refresh flags to a RefreshMode, loads a page from MemoryLoader, shows a toast on
 * failure and wraps the page in a LoadResult; convertResponse turns that result's MemoryBean items
 * into cards. On NPC pages that allow creating, requestData also adds or removes a create item at
 * the bottom of the adapter. From construction until onCleared the instance is on the event bus,
 * refreshing on deletes and patching like counts.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.conversation.impl.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemoryListViewModel(
    val type: MemoryListType,
    val subType: MemorySubType?,
    val npcId: Long,
    var isEnableCreateMemory: Boolean
) : PagedListViewModel() {
    class MemoryListViewModelFactory(
        private val type: MemoryListType,
        private val subType: MemorySubType?,
        private val npcId: Long,
        private val enableCreateMemory: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * Returns a MemoryListViewModel for whatever modelClass is asked for; the cast is
         * unchecked, so this factory suits only this class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MemoryListViewModel(
                type,
                subType,
                npcId,
                enableCreateMemory
            ) as T
        }
    }

    /**
     * Analytics page name; the when has no else, so a new MemoryListType needs a branch here and
     * in tabName.
     */
    val pageName = when (type) {
        MemoryListType.Recommend -> "home_page"
        MemoryListType.Npc -> "npc_detail_page"
        MemoryListType.My -> "mine_create_page"
    }

    val tabName = when (type) {
        MemoryListType.Recommend -> "home_discovery_memory_album_tab"
        MemoryListType.Npc -> "npc_detail_page_memory_album_tab"
        MemoryListType.My -> "mine_create_memory_album"
    }

    val eventInfo = object : EventInfo {
        override val eventPage: String
            get() = pageName
        // this@MemoryListViewModel is required here, because a plain tabName would name the
        // object's own property and recurse.
        override val tabName: String
            get() = this@MemoryListViewModel.tabName
    }

    private var autoLoadTriggered = false

    // Takes MemoryDeleteEvent and MemoryLikeEvent while the view model lives.
    init {
        EventBusRegistry.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init, so the bus stops delivering events to this view
        // model once it is cleared.
        if (EventBusRegistry.getDefault().isRegistered(this)) EventBusRegistry.getDefault().unregister(this)
    }

    /**
     * These three constants, all true, back isRefreshEnabled, isLoadMoreEnabled and
     * isFooterEnabled in that order.
     */
    private val memoryCreateEnabled = true
    private val refreshEnabled = true
    private val loadMoreEnabled3 = true
    private val loader = MemoryLoader(type)
    /**
     * The no-more text is empty for My and for NPC lists outside the conversation subtype;
     * Recommend lists and NPC conversation lists get null.
     */
    private val emptyState = NoMoreItem(
        when {
            type == MemoryListType.Npc && subType != MemorySubType.Conversation -> ""
            type == MemoryListType.My -> ""
            else -> null
        }
    )
    private val toolbarConfig = EmptyStateBinder.EmptyState(subType ?: MemorySubType.Detail, isEnableCreateMemory)

    private val isNpcEntry get() = type == MemoryListType.Npc

    val isNpcPage: Boolean
        get() = isNpcEntry

    val isConversationMemoryEnabled: Boolean
        get() = subType == MemorySubType.Conversation &&
                ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()

    interface EventInfo {
        val tabName: String
        val eventPage: String
    }

    override val isRefreshEnabled: Boolean get() {
        return memoryCreateEnabled
    }

    override val isLoadMoreEnabled: Boolean get() {
        return refreshEnabled
    }

    override val isFooterEnabled: Boolean get() {
        return loadMoreEnabled3
    }

    override val moreItem: NoMoreItem get() {
        return emptyState
    }

    override val footer: EmptyStateBinder.EmptyState get() {
        return toolbarConfig
    }

    /** The empty-state footer; the page switches its create button on once creating is allowed. */
    val memoryState: EmptyStateBinder.EmptyState get() = toolbarConfig

    /**
     * 更新点赞状态并上报点赞埋点
     * @param memoryBean 卡片信息
     * @param like 点赞还是取消点赞
     */
    fun reportMemoryLike(memoryBean: MemoryBean, like: Boolean) {
        // The like update is launched on the IO dispatcher and not awaited, so the analytics event
        // below is sent before it completes.
        viewModelScope.launch(AppDispatchers.io()) {
            // A card without an id skips the update but still reports, with an empty
            // memory_album_id.
            memoryBean.id?.let { loader.updateLike(it, like) }
        }
        val creatorId = memoryBean.creatorId
        val currentUserId = AccountManager.getUserInfo().userId
        // 2 marks the user's own card and 1 any other card, including one whose creatorId is null.
        val isMine = if (creatorId != null && creatorId == currentUserId) 2 else 1
        val map = mapOf(
            "event_page" to pageName,
            "tab" to tabName,
            "entrance" to tabName,
            "type" to "element_click",
            "is_mine" to isMine,
            "memory_album_id" to (memoryBean.id ?: ""),
            "memory_album_type" to if (memoryBean.isPublic) "public" else "personal",
            "like_type" to if (like) "like" else "cancel_like",
        )
        AnalyticsEvent("memory_album_card_like", map).send()
    }

    override fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem> {
        return data.items.filterIsInstance<MemoryBean>().map {
            MemoryItemAdapter.MemoryItemModel(it, type, subType, isConversationMemoryEnabled, eventInfo)
        }
    }

    override suspend fun requestData(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean
    ): LoadResult {
        // byDispatch takes precedence over the refresh flags; e.g. refresh true with firstRefresh
        // false gives DOWN_REFRESH, and refresh false gives UP_LOAD_MORE.
        val mode = when {
            byDispatch -> RefreshMode.BUTTON_REFRESH
            refresh && firstRefresh -> RefreshMode.AUTO_REFRESH
            refresh && !firstRefresh -> RefreshMode.DOWN_REFRESH
            else -> RefreshMode.UP_LOAD_MORE
        }
        val memoryListNew = loader.loadPage(mode, npcId)
        // isCountZero() on baseResp serves as the success test: a null page or a false result
        // posts an error toast to the main dispatcher without waiting for it.
        if (memoryListNew == null || !memoryListNew.baseResp.isCountZero()) {
            viewModelScope.launch(AppDispatchers.main()) {
                toast(R.string.network_error_retry)
            }
        }
        val result = LoadResult(
            memoryListNew?.baseResp.isCountZero(),
            memoryListNew != null && memoryListNew.hasMore,
            memoryListNew?.items ?: listOf(),
            page = loader.page
        )
        if (isEnableCreateMemory
            && isNpcEntry
            && result.success
            && subType != MemorySubType.Conversation
        ) {
            // Adapter changes run on the main dispatcher and finish before requestData returns.
            withContext(AppDispatchers.main()) {
                // A page with more data appends the create item once; a last page, while the
                // footer or a create item is shown, removes the create item and clears the flag so
                // a later refresh can add it again.
                if (result.hasMore && result.items.isNotEmpty() && !autoLoadTriggered) {
                    adapter.addToBottom(CreateItemDelegate.CreateItem())
                    autoLoadTriggered = true
                } else if (!result.hasMore && (adapter.items.contains(footer) || adapter.items.any {
                        it is CreateItemDelegate.CreateItem
                    })
                ) {
                    autoLoadTriggered = false
                    adapter.items.firstOrNull { it is CreateItemDelegate.CreateItem }?.let { adapter.removeItem(it) }
                }

            }
        }
        return result
    }

    /**
     * Any delete calls refresh(false), whichever memory the event names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryDeleteEvent(event: MemoryDeleteEvent) {
        refresh(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryLikeEvent(event: MemoryLikeEvent) {
        if (!event.isSuccess) return
        // On success, the first card with a matching id gains or loses one like, with a null count
        // treated as 0; e.g. 5 with isLike false becomes 4.
        adapter.items.filterIsInstance<MemoryItemContract>().find {
            it.id == event.memoryId
        }?.apply {
            likeCountLive.value = (likeCountLive.value ?: 0L) + if (event.isLike) 1 else -1
            likeLive.value = event.isLike
        }
    }
}
