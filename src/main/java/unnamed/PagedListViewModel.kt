/*
 * Loads a paged list and writes it into a shared adapter. refresh and loadMore set loadState and
 * then call loadData. loadData runs the subclass's requestData and convertResponse on a background
 * dispatcher and removes duplicate ids. On refresh it replaces the adapter list; on load-more it
 * inserts the new items before the first StableIdItem. onLoadFinish then sets a success or failure
 * state and returns it to IDLE. hasMore gates further load-more calls, which the adapter's
 * callback triggers.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import unnamed.BaseItemAdapter.AdapterItem
import unnamed.EmptyStateItem.EmptyStateModel
import com.garsaren.glow.common.util.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base view model for a paged list
 * - refresh and load more
 * - optional no-more item and footer item
 */
abstract class PagedListViewModel : BaseDelegate() {
    /**
     * Set to true in onLoadFinish after every load, whether it succeeded or not; nothing here
     * resets it to false.
     */
    var loadFinished = false
    // whether the list offers pull-to-refresh; the list page's refresh layout follows it
    open val isRefreshEnabled = true
    /**
     * When false, the adapter's load-more callback does nothing.
     */
    open val isLoadMoreEnabled = false
    /**
     * When not null, it is appended at the end of the list once a load reports no more data.
     */
    open val moreItem: NoMoreItem? = null

    // shows the footer or retry item when the list is empty or loading failed
    open val isFooterEnabled = false

    /**
     * loadMore reads this to skip a request while one load-more is still pending.
     */
    val loadState = MutableLiveData(LoadState.IDLE)

    // whether more pages can be loaded, updated from each load result
    open var hasMore: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Shown alone when a refresh returns no items, or when updateItems leaves only NoMoreItem
     * entries or nothing.
     */
    open val footer: AdapterItem? by lazy { AdapterItem() }
    open val loadingItem = EmptyStateModel()
    /**
     * The callback runs loadMore; stable ids let the adapter keep rows matched across
     * notifications.
     */
    open val adapter = AdapterItems(javaClass.simpleName) {
        if (isLoadMoreEnabled) loadMore()
    }.apply {
        setHasStableIds(true)
    }

    @WorkerThread
    abstract fun convertResponse(data: LoadResult, refresh: Boolean): List<ListItem>

    abstract suspend fun requestData(
        refresh: Boolean,
        firstRefresh: Boolean,
        byDispatch: Boolean,
    ): LoadResult

    /**
     * A null result counts as failure. Both values are set one after the other on the main thread,
     * so LiveData observers that are active see the result state before IDLE.
     */
    private suspend fun onLoadFinish(refresh: Boolean, firstRefresh: Boolean, result: LoadResult? = null) {
        withContext(AppDispatchers.main().immediate) {
            val success = result?.success == true
            if (refresh) {
                loadState.value =
                    if (success) LoadState.REFRESH_SUCCESS else LoadState.REFRESH_FAILED
            } else {
                loadState.value =
                    if (success) LoadState.LOAD_MORE_SUCCESS else LoadState.LOAD_MORE_FAILED
            }
            loadState.value = LoadState.IDLE
            loadFinished = true
        }
    }

    /**
     * Replaces the whole list, so it must run on the main thread like the other adapter updates.
     */
    private fun submitList(data: List<Any>) {
        adapter.items = data
        adapter.notifyDataSetChanged()
    }

    open fun loadMore() {
        // ignore loading more, when current is loading or no more data
        if (loadState.value != LoadState.LOAD_MORE && hasMore.value == true) {
            loadState.value = LoadState.LOAD_MORE
            loadData(false, false, false)
        }
    }

    /**
     * Unlike loadMore, this does not check whether a load is already running.
     */
    open fun refresh(first: Boolean, byDispatch: Boolean = false) {
        loadState.value = LoadState.REFRESH
        loadData(true, first, byDispatch)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun loadData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean = false) {
        if (firstRefresh) {
            AnalyticsTracker.log("ListViewModel") { "$this loading..." }
            loadingState.postValue(LoadingState())
        }
        viewModelScope.launch(AppDispatchers.background()) {
            try {
                val result = requestData(refresh, firstRefresh, byDispatch)
                withContext(AppDispatchers.main()) {
                    // Set on the main thread before conversion, so a loadMore that arrives
                    // meanwhile sees the new value.
                    hasMore.value = result.hasMore
                }
                // distinctBy keeps the first item for each id.
                val items = convertResponse(result, refresh)
                    .distinctBy {
                        it.id
                    }
                if (refresh) {
                    if (firstRefresh) {
                        AnalyticsTracker.log("ListViewModel") { "${this@PagedListViewModel} loading... end" }
                        loadingState.postValue(TextContent())
                    }
                    // The retry item replaces the list only when the footer is enabled, the
                    // request failed and there is no network.
                    if (isFooterEnabled && !result.success && !NetworkUtils.isNetworkAvailable(AppHolder.instance.context)) {
                        // loading failed without network: show the retry item
                        withContext(AppDispatchers.main()) {
                            submitList(mutableListOf(loadingItem))
                            MainThreadRunner.toastOnActivity(R.string.network_error_retry1)
                        }
                    } else if (items.isNotEmpty()) {
                        withContext(AppDispatchers.main()) {
                            val list = items.toMutableList<Any>()
                            if (!result.hasMore) {
                                moreItem?.let { list.add(it) }
                            }
                            submitList(list)
                        }
                    } else {
                        // An empty refresh without a footer leaves the current adapter list
                        // unchanged.
                        if (isFooterEnabled) {
                            withContext(AppDispatchers.main()) {
                                submitList(
                                    ArrayList<Any>().apply {
                                        footer?.let { add(it) }
                                    }
                                )
                            }
                        }
                    }
                } else {
                    // New items whose ids are already shown are dropped, so overlapping pages
                    // don't duplicate rows.
                    val prevIds = adapter.items
                        .filterIsInstance<ListItem>()
                        .map { it.id }
                    val appendList = items.filter { !prevIds.contains(it.id) }
                    withContext(AppDispatchers.main()) {
                        (adapter.items as? MutableList<Any?>)?.let { list ->
                            var startIndex =
                                list.indexOfFirst { it is AdapterItems.StableIdItem }
                            // No StableIdItem means append at the end. For example, with five
                            // items and a StableIdItem at index 5, startIndex is 5.
                            if (startIndex <= -1) {
                                startIndex = list.size
                            }
                            val rangeCount = appendList.size
                            list.addAll(startIndex, appendList)
                            // Moves moreItem to the end and notifies it together with the new
                            // rows. For example, 3 new items at index 5 notify 4 positions
                            // starting at 5.
                            if (!result.hasMore && moreItem != null && !list.contains(footer)) {
                                list.remove(moreItem)
                                list.add(moreItem!!)
                                adapter.notifyItemRangeInserted(startIndex, rangeCount + 1)
                            } else if (list.contains(footer) && list.size > 1) {
                                list.remove(footer)
                                adapter.notifyDataSetChanged()
                            } else {
                                adapter.notifyItemRangeInserted(startIndex, rangeCount)
                            }
                        }
                    }
                }
                onLoadFinish(refresh, firstRefresh, result)
            } catch (e: Exception) {
                e.printStackTrace()
                onLoadFinish(refresh, firstRefresh)
            }
        }
    }

    // removes the given items and refreshes the whole adapter
    // This method may cause the loss of the scrolling position
    @MainThread
    fun updateItems(items: List<Any>) {
        // Works on a copy; removeAll drops every element equal to any of the given items.
        val list = adapter.items.toMutableList()
        list.removeAll(items)
        if (list.isNotEmpty()) {
            // only no-more items left, submit footer item only
            val isAllFootItem = list.all { it is NoMoreItem }
            // Example: if only a NoMoreItem is left after removal, it is replaced by the footer.
            if (isAllFootItem && footer != null) {
                list.clear()
                list.add(footer!!)
                adapter.items = list
                adapter.notifyDataSetChanged()
                return
            }
            adapter.items = list
            adapter.notifyDataSetChanged()
            return
        }
        // empty list, show footer
        list.clear()
        // Requires footer to be non-null when every item has been removed.
        list.add(footer!!)
        adapter.items = list
        adapter.notifyDataSetChanged()
    }

    /**
     * REFRESH and LOAD_MORE last while a request runs; the SUCCESS and FAILED states are set only
     * briefly before IDLE.
     */
    enum class LoadState {
        IDLE,
        REFRESH,
        REFRESH_SUCCESS,
        REFRESH_FAILED,
        LOAD_MORE,
        LOAD_MORE_SUCCESS,
        LOAD_MORE_FAILED
    }
}
