/*
 * Tests the paged list base through Pages, a subclass that serves canned LoadResults instead of
 * calling a server. The test refreshes, waits, loads more, waits again and then checks the
 * adapter's ids, the trailing no-more row and hasMore. The load runs off the main thread and
 * reports back on it, so awaitLoad keeps idling the main looper until both the state and the
 * finish flag show the load has ended.
 */
package unnamed

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The paged list base: a refresh fills the list, load-more appends the next page without repeats. */
@RunWith(RobolectricTestRunner::class)
class PagedListViewModelTest {

    /**
     * A row with only an id, which is all the list needs to tell repeats apart.
     */
    private class Row(override val id: Long) : Identifiable

    private class Pages(private val pages: List<LoadResult>) : PagedListViewModel() {
        override val moreItem = NoMoreItem()
        /**
         * Counts load-more calls; a refresh doesn't reset it.
         */
        private var next = 0

        /**
         * A refresh serves pages[0]; each load-more increments next first, so the first load-more
         * serves pages[1]. With two pages given, the test makes one load-more call.
         */
        override suspend fun requestData(refresh: Boolean, firstRefresh: Boolean, byDispatch: Boolean) =
            pages[if (refresh) 0 else ++next]

        @Suppress("UNCHECKED_CAST")
        override fun convertResponse(data: LoadResult, refresh: Boolean) = data.items as List<ListItem>
    }

    private fun rows(vararg ids: Long) = ids.map { Row(it) }

    /** Runs the main looper until the view model's background load has ended. */
    private fun awaitLoad(model: PagedListViewModel) {
        val deadline = System.currentTimeMillis() + 5000
        // The loop ends only when the state is back at IDLE and loadFinished is set.
        while (model.loadState.value != PagedListViewModel.LoadState.IDLE || !model.loadFinished) {
            // After 5 seconds the test fails with a message instead of hanging.
            check(System.currentTimeMillis() < deadline) { "load did not end" }
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The flag is cleared so the next awaitLoad waits for its own load rather than passing on
        // this one's flag.
        model.loadFinished = false
    }

    private fun ids(model: PagedListViewModel) =
        model.adapter.items.filterIsInstance<Identifiable>().filter { it !is NoMoreItem }.map { it.id }

    @Test
    fun loadMoreAppendsOnlyNewRowsAndEndsWithTheNoMoreRow() {
        val model = Pages(
            listOf(
                LoadResult(success = true, hasMore = true, items = rows(1, 2, 3)),
                LoadResult(success = true, hasMore = false, items = rows(3, 4, 5))
            )
        )
        model.refresh(first = false)
        awaitLoad(model)
        assertEquals(listOf(1L, 2L, 3L), ids(model))

        model.loadMore()
        awaitLoad(model)
        // Page two repeats id 3; getting 1 to 5 with 3 once shows the repeated row was not
        // appended again.
        assertEquals(listOf(1L, 2L, 3L, 4L, 5L), ids(model))
        // Once hasMore is false, the no-more row ends the adapter's list.
        assertTrue(model.adapter.items.last() is NoMoreItem)
        assertEquals(false, model.hasMore.value)
    }
}
