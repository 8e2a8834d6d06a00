package unnamed

interface LoadStrategy {
    /**
     * Defaults to false, so strategies without paging need not override it.
     */
    val canLoadMore: Boolean
        get() = false
    fun TopicListViewModel.load(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean): LoadResult
}
