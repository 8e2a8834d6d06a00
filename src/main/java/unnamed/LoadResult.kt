/*
 * Carries one loaded page of items with its success, more-pages and cache flags.
 */
package unnamed

open class LoadResult(
    val success: Boolean = false,
    val hasMore: Boolean = false,
    val items: List<Any> = emptyList(),
    val isCache: Boolean = false,
    val page: Int = 0
)
