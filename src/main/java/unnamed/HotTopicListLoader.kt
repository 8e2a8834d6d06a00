/*
 * Loads pages of the hot topic list into a TopicListViewModel and keeps the page index, the
 * has-more flag and a loading flag between calls. On a first refresh it serves a non-empty cached
 * list from TopicListRepository and posts a follow-up refresh 500 ms later. Otherwise it fetches a
 * page, and the cache is updated when the page comes from a refresh. After each load it advances
 * the page on success, or posts a network-error toast when the load failed and no network is
 * available.
 */
package unnamed

import com.garsaren.glow.business.topic.impl.R

/**
 * 热门话题列表加载器
 */
internal class HotTopicListLoader : LoadStrategy {

    /**
     * Button dispatch wins; otherwise the first call reports AUTO_REFRESH once, e.g. refresh=true
     * gives AUTO_REFRESH and then DOWN_REFRESH on the next call.
     */
    private fun resolveRefreshType(refresh: Boolean, byDispatch: Boolean): Int = if (byDispatch) {
        RefreshMode.BUTTON_REFRESH.alias
    } else if (autoRefreshPending) {
        autoRefreshPending = false
        RefreshMode.AUTO_REFRESH.alias
    } else {
        if (refresh) RefreshMode.DOWN_REFRESH.alias else RefreshMode.UP_LOAD_MORE.alias
    }

    override fun TopicListViewModel.loadHotTopicListAsync(refresh: Boolean,
                             firstRefresh: Boolean,
                             byDispatch: Boolean): LoadResult {
        // The finally block clears this flag even if a fetch throws.
        loading = true
        try {
        if (refresh) {
            page = 0
        }
        return (if (firstRefresh) {
            // A cached list whose topicList is null or empty counts as absent, so the code falls
            // through to a network fetch.
            val cachedList = TopicListRepository.getHotTopicList()?.takeUnless { it.topicList.isNullOrEmpty() }
            val result = cachedList?.let { with(TopicListRepository) { it.buildPageState(true, page) } }?.also {
                // 补一次请求
                ThreadUtils.getMainHandler().postDelayed(RefreshTask(this@loadHotTopicListAsync), 500)
            }
            // The first-refresh network result is always cached.
            result
                    ?:
                    TopicListRepository.getTopicListPage(page, resolveRefreshType(refresh, byDispatch)).also {
                        // 存到缓存中
                        TopicListRepository.setCache(it)
                    }.let { with(TopicListRepository) { it.buildPageState(false, page) } }
        } else {
            TopicListRepository.getTopicListPage(page, resolveRefreshType(refresh, byDispatch)).also {
                // 如果数据是下拉刷新获取到的，更新缓存
                if (refresh) TopicListRepository.setCache(it)
            }.let { with(TopicListRepository) { it.buildPageState(false, page) } }
        }).apply {
            if (success) {
                // The page counter only advances on success, so a failed load retries the same
                // page.
                this@HotTopicListLoader.page++
            } else if (!NetworkUtils.isNetworkAvailable(AppHolder.instance.context)) {
                ThreadUtils.getMainHandler().post(NetworkErrorToast)
            }
            // The has-more flag is taken from every result, including failed ones.
            this@HotTopicListLoader.hasMore = hasMore
        }
        } finally {
            loading = false
        }
    }

    override fun canLoadMore(): Boolean = hasMore

    /**
     * True from the start to the end of a hot list load.
     */
    override fun isHotTopicLoading(): Boolean = loading

    @Volatile
    private var loading = false

    private
    var autoRefreshPending = true // 自动拉取的刷新逻辑只会触发一次

    private
    var page = 0
    private
    /**
     * Stays false until a load completes, so canLoadMore is false before the first load.
     */
    var hasMore = false

    private class RefreshTask(val viewModel: TopicListViewModel) : Runnable {

        override
        fun run() {
            // Started from the main handler after the cached first page is shown.
            viewModel.refresh(false)
        }
    }

    /**
     * A single shared instance is posted for every toast.
     */
    private object NetworkErrorToast : Runnable {

        override
        fun run() {
            MainThreadRunner.toastResource(R.string.network_error)
        }
    }
}
