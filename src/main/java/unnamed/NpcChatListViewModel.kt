/*
 * Drives a paged list of NPC chat rows for one ChatMode. Paging is fetched from
 * NpcChatListRepositoryV2, or rebuilt from the rows already shown, and convertResponse wraps each
 * bean in an NpcItemModel row. Three mutable fields (refreshPending, chatUgcChanged, chatPage)
 * carry state between calls. They decide whether the next requestData goes to the server, and at
 * which page. The connection listener and event bus subscription are registered in init and
 * released in onCleared, so the ViewModel reacts to login, deletion, teenager-mode and UGC events
 * while it lives.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.chat.viewmodel.ChatMode
import com.garsaren.glow.common.bean.npc.NpcChatBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.NpcListItemBinder.NpcItemModel

class NpcChatListViewModel(val mode: ChatMode) : PagedListViewModel() {

    /**
     * Set by refreshChatOnly and consumed by the next refresh in requestData. While set, that
     * refresh reuses local data instead of reloading, unless chatUgcChanged is also set.
     */
    private var refreshPending = false

    /**
     * Set only in CREATE_BY_ME mode when a UGC count changes. It makes the next pending refresh
     * reload from the server, and is cleared once used.
     */
    private var chatUgcChanged = false

    /**
     * Page index for ALL_AWAKEN and CREATE_BY_ME. A reload resets it to 0. For example, a refresh
     * that loads page 0 and reports more leaves it at 1, so the next load-more asks for page 1.
     */
    private var chatPage = 0

    /**
     * 提供数据登录
     */
    val loginState: MutableLiveData<LoginEaseState> = LoginStateLiveData()

    /**
     * Becomes true once any row reports a change that did not come from the service. Nothing here
     * sets it back to false.
     */
    val flagLiveData = MutableLiveData<Boolean>()

    private val autoRefresh = true

    private val keepAlive = true

    private val hasMore2 = true

    private val pagingConfig = NoMoreItem()


    /**
     * 会话监听
     */
    private val connectionListener = object : ConnectionCallback {
        // Only a success updates the state here; failures are reported through onLoginResult.
        override fun onConnectStateChanged(isSuccess: Boolean, code: Int?) {
            // Launched on the main dispatcher because LiveData.value must be assigned on the main
            // thread.
            viewModelScope.launch(AppDispatchers.main()) {
                if (isSuccess) {
                    loginState.value = LoginEaseState.EASE_LOGIN_SUCCESS
                }
            }
        }

        override fun onLoginStart() {
            viewModelScope.launch(AppDispatchers.main()) {
                loginState.value = LoginEaseState.EASE_LOGIN_LOADING
            }
        }

        override fun onLoginResult(
            success: Boolean,
            errorCode: Int?,
            retryResult: RetryResult?
        ) {
            viewModelScope.launch(AppDispatchers.main()) {
                // Cases are checked in order. With success=false, errorCode=-5 and
                // retryResult=FAILED, the result is EASE_USER_BANNED, because that check comes
                // before the retry check.
                loginState.value = when {
                    success -> LoginEaseState.EASE_LOGIN_SUCCESS
                    // -5: the user is banned
                    errorCode == -5 -> LoginEaseState.EASE_USER_BANNED

                    retryResult == RetryResult.FAILED -> LoginEaseState.EASE_LOGIN_FAILED
                    else -> LoginEaseState.EASE_LOGIN_LOADING
                }
            }
        }
    }


    /**
     * Both registrations are undone in onCleared; a missed unregister would keep this instance
     * receiving callbacks.
     */
    init {
        ImConversationManager.registerConnectionListener(connectionListener)
        // Hears deleted NPCs and chats (NpcDeleteEvent), teenager mode and UGC changes.
        EventBusRegistry.getDefault().register(this)
    }


    override fun onCleared() {
        super.onCleared()
        ImConversationManager.unregisterConnectionListener(connectionListener)
        EventBusRegistry.getDefault().unregister(this)
    }

    /**
     * Each switch reads a constant field set to true: isRefreshEnabled reads keepAlive,
     * isLoadMoreEnabled reads hasMore2, and isFooterEnabled reads autoRefresh.
     */
    override val isRefreshEnabled get() = keepAlive
    override val isLoadMoreEnabled get() = hasMore2
    override val isFooterEnabled get() = autoRefresh
    override val moreItem get() = pagingConfig

    /**
     * If data.items is not a List, the page converts to an empty list.
     */
    override fun convertResponse(data: PageResult, refresh: Boolean): List<NpcItemModel> {
        val eventParam = mapOf("event_page" to "chat_list_page")
        return (data.items as? List<NpcChatBean>)?.toChatItems(mode, { item, isFromService ->
            if (!isFromService) {
                // Only callbacks with isFromService false touch the flag.
                flagLiveData.value = true
            }
        }, eventParam) ?: emptyList()
    }

    override suspend fun requestData(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean
    ): PageResult {
        // A signed-out user in CREATE_BY_ME gets an empty page with the has-more flag false, and
        // no repository call is made.
        if (mode == ChatMode.CREATE_BY_ME && !AccountManager.isLoggedIn()) {
            return PageResult(true, false, emptyList())
        }
        // There are four paths. A refresh with a pending flag and a UGC change reloads from page
        // 0. A refresh with only the pending flag keeps the current has-more value and rebuilds
        // the list locally. A plain refresh reloads from page 0. A load-more fetches the next
        // page.
        val result = if (refresh) {
            if (refreshPending) {
                refreshPending = false
                if (chatUgcChanged) {
                    chatUgcChanged = false
                    loadChatFromServer(firstRefresh, byDispatch, true)
                } else {
                    (hasMore.value ?: false) to getRefreshChatList()
                }
            } else {
                loadChatFromServer(firstRefresh, byDispatch, true)
            }
        } else {
            loadChatFromServer(firstRefresh, byDispatch)
        }
        return PageResult(true, result.first, result.second)
    }

    private suspend fun getRefreshChatList(): List<NpcChatBean> {
        // Beans are read back from the rows the adapter already shows.
        val currentList = adapter.items.filterIsInstance<NpcItemModel>().map { it.npcChatBean.npcBean }
        return when (mode) {
            // This is fetched on the IO dispatcher with the flag false, and only the list half of
            // the pair is kept.
            ChatMode.ALL_AWAKEN -> withContext(AppDispatchers.io()) {
                NpcChatListRepositoryV2.loadSingleChatBeans(false).second
            }

            // Every current row is rebuilt as AWAKENED, with 0 and null for the remaining fields.
            ChatMode.CREATE_BY_ME -> currentList.map {
                NpcChatBean(it, NpcState.AWAKENED, 0, null)
            }

            // An empty list stays empty without calling the repository.
            ChatMode.HAS_CHAT_HISTORY -> if (currentList.isNotEmpty()) with(NpcChatListRepositoryV2) { currentList.getSortedChatList(mode) } else emptyList()
        }
    }

    private suspend fun loadChatFromServer(
        firstRefresh: Boolean,
        byDispatch: Boolean,
        reload: Boolean = false
    ): Pair<Boolean, List<NpcChatBean>> {
        if (reload) {
            chatPage = 0
        }
        return when (mode) {
            ChatMode.ALL_AWAKEN -> {
                // The page advances only when the first element of the pair is true; otherwise the
                // next load-more requests the same page again.
                NpcChatListRepositoryV2.loadChatAllAwaken(chatPage).also {
                    if (it.first) {
                        chatPage++
                    }
                }
            }

            ChatMode.CREATE_BY_ME -> {
                NpcChatListRepositoryV2.loadChatCreateByMe(chatPage).also {
                    if (it.first) {
                        chatPage++
                    }
                }
            }

            ChatMode.HAS_CHAT_HISTORY -> {
                // HAS_CHAT_HISTORY ignores chatPage; the flag is true only for a load that is
                // neither the first refresh nor dispatched.
                NpcChatListRepositoryV2.loadSingleChatBeans(!firstRefresh && !byDispatch)
            }
        }
    }

    /**
     * One row model per chat bean, in the same order; [onValidChange] hears each row's
     * info-validity changes.
     */
    private fun List<NpcChatBean>.toChatItems(
        mode: ChatMode,
        onValidChange: (NpcItemModel, Boolean) -> Unit,
        eventParam: Map<String, Any?>,
    ): List<NpcItemModel> = map { NpcItemModel(it, mode, onValidChange, eventParam) }

    fun showDeleteChatDialog(fragment: ThemedChatListFragment, item: NpcItemModel) {
        CommonInfoDoubleButtonDialogFragment.show(
            fragment.childFragmentManager,
            ContextUtils.getString(R.string.delete_chat_clean_data_title),
            ContextUtils.getString(R.string.delete_chat_clean_data),
            ContextUtils.getString(R.string.hold_on),
            ContextUtils.getString(R.string.make_sure_delete),
        ) { result ->
            if (!result) {
                viewModelScope.launch(AppDispatchers.main()) {
                    val vm = (fragment.parentFragment as? BaseScreenFragment)?.viewModel
                    // The NPC comes from the chat bean when its npcGroupId is positive, and
                    // otherwise from the display info. If both are missing, nothing happens and no
                    // loading is shown.
                    val npc = item.npcChatBean.npcBean.takeIf { it.npcGroupId > 0 }
                        ?: item.npcDisplayInfo.value?.npcBean
                    npc ?: return@launch
                    // The loading state is shown only when the parent fragment is a
                    // BaseScreenFragment; otherwise vm is null and these assignments are skipped.
                    vm?.loadingState?.value = LoadingState()
                    val req = withContext(AppDispatchers.io()) {
                        NpcRepository2.deleteConversation(npc)
                    }
                    vm?.loadingState?.value = TextContent()
                    req?.baseResp?.run {
                        // Only a statusCodeValue of -1 closes the row's slide and calls shareText
                        // on the response.
                        if (statusCodeValue == -1) {
                            item.state.value = SlideStatus(false, true)
                            this.shareText()
                        }
                    }

                }
            }
        }
    }

    /**
     * Opening a row first closes the first row found open, which may be the same row, so at most
     * one row stays open.
     */
    fun setItemOpen(item: NpcItemModel, isOpen: Boolean) {
        if (isOpen) {
            adapter.items.filterIsInstance<NpcItemModel>().firstOrNull {
                it.state.value?.isOpen ?: false
            }?.run {
                this.state.value = SlideStatus(false, true)
            }
        }
        item.state.value = SlideStatus(isOpen, false)
    }

    /**
     * refreshPending is set before refresh so that requestData takes the local path for this
     * refresh.
     */
    fun refreshChatOnly() {
        viewModelScope.launch(AppDispatchers.main()) {
            refreshPending = true
            refresh(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNpcDeleteEvent(event: NpcDeleteEvent) {
        // A row matches when its npcGroupId equals event.npcId or, failing that, when its display
        // info's npcId does. The matching rows are then passed to updateItems.
        val deletedItems = ArrayList<NpcItemModel>()
        adapter.items.forEach {
            if (it is NpcItemModel) {
                if (it.npcChatBean.npcBean.npcGroupId != event.npcId) {
                    if (it.npcDisplayInfo.value?.npcId == event.npcId) {
                        deletedItems.add(it)
                    }
                } else {
                    deletedItems.add(it)
                }
            }
        }
        updateItems(deletedItems)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTeenagerEvent(event: TeenagerEvent) {
        // The shown rows are cleared before a full refresh, so stale rows are not displayed while
        // it loads.
        adapter.items = emptyList()
        adapter.notifyDataSetChanged()
        refresh(true, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUgcCountEvent(event: UgcCountEvent) {
        if (mode == ChatMode.CREATE_BY_ME) {
            if (event.npcChange != UgcCountChange.NO_CHANGE) {
                chatUgcChanged = true
            }
        }
    }


    /**
     * setValue only forwards to the superclass.
     */
    class LoginStateLiveData : MutableLiveData<LoginEaseState>() {

        override fun setValue(value: LoginEaseState?) {
            super.setValue(value)
        }
    }


    class ChatListViewModelFactory(private val mode: ChatMode) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an NpcChatListViewModel for the given mode, whatever modelClass is
            // requested.
            return NpcChatListViewModel(mode) as T
        }
    }
}
