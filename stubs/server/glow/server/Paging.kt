// Stand-in for the app's backend (stubs/server): the paging the list endpoints share -- the app
// asks for pages numbered from 0 with a page size, and reads the page's items and "has_more".
package glow.server

/** One page of a list: its [items] and whether later pages hold more. */
class Page<T>(val items: List<T>, val hasMore: Boolean)

/** Page [page] (from 0; a negative number reads as 0) of [size] items (at least 1; 0 asks for all) of [all]. */
fun <T> pageOf(all: List<T>, page: Long?, size: Long?, defaultSize: Int = 10): Page<T> {
    val n = if (size == 0L) maxOf(all.size, 1) else (size ?: defaultSize.toLong()).coerceIn(1L, 100L).toInt()
    val from = ((page ?: 0L).coerceAtLeast(0L) * n).coerceAtMost(all.size.toLong()).toInt()
    val to = minOf(all.size, from + n)
    return Page(all.subList(from, to).toList(), to < all.size)
}
