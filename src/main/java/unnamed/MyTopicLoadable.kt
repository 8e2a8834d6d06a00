package unnamed

/**
 * Loads the pages of the topics the user created.
 */
interface MyTopicLoadable {
    /**
     * Loads the first page when [refresh] is true, else the next one. Blocking; call off the main
     * thread.
     */
    fun loadMyTopicListAsync(refresh: Boolean, firstRefresh: Boolean): LoadResult
}
