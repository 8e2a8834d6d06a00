package unnamed

/**
 * How the hot topic list loads its pages (HotTopicListLoader); TopicListViewModel forwards to it.
 */
interface LoadStrategy {
    /**
     * Loads the first page when [refresh] is true, else the next one, for [this] list. Blocking;
     * call off the main thread.
     */
    fun TopicListViewModel.loadHotTopicListAsync(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult

    /**
     * Defaults to false, so strategies without paging need not override it.
     */
    fun canLoadMore(): Boolean = false

    /**
     * True while a hot list load runs; defaults to false.
     */
    fun isHotTopicLoading(): Boolean = false
}
