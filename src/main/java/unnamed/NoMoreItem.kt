package unnamed

/**
 * Row put at the end of a paged list once its last page has been loaded (see
 * PagedListViewModel.moreItem). The page registers the binder that draws it.
 */
open class NoMoreItem(
    /**
     * Text of the row; null leaves the binder's own text.
     */
    val text: String? = null,
) : AdapterItems.StableIdItem {

    /**
     * A list holds at most one such row, so all of them share one id.
     */
    override val id: Long
        get() = ID

    companion object {
        /**
         * Stable id of every [NoMoreItem].
         */
        const val ID = -0x7A12L
    }
}
