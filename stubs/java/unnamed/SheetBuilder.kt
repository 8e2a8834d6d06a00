// Stand-in for the image viewer library (see SheetLauncher): the request the caller fills.
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * What the image previewer shows: the image addresses, the one to open at, the view it grows out
 * of and an optional cover ([PreviewCallback]). Filled by the block given to [SheetLauncher.launch].
 */
class SheetBuilder {
    /** The image addresses, in page order. */
    var urls: List<String> = emptyList()
        private set

    /** The page opened first; out-of-range values open the first page. */
    var selectedIndex: Int = 0
        private set

    /** The view the previewer grows out of when it opens; null opens it without that effect. */
    var anchor: View? = null
        private set

    /** The cover and listener, if any. */
    var previewCallback: PreviewCallback? = null
        private set

    /** Sets the image addresses, in page order. */
    fun setUrls(urls: List<String>) {
        this.urls = urls.toList()
    }

    /** Shows the single image at [url]. */
    fun setUrl(url: String) {
        urls = listOf(url)
    }

    /** Sets the page opened first (0-based). */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /** Sets the view the previewer grows out of. */
    fun setAnchor(view: View) {
        anchor = view
    }

    /**
     * Opens at page [position] and grows out of that item of [recyclerView] (the list itself when
     * the item is not laid out).
     */
    fun setScrollTarget(recyclerView: RecyclerView, position: Int) {
        selectedIndex = position
        anchor = recyclerView.layoutManager?.findViewByPosition(position) ?: recyclerView
    }

    /** Sets the cover and listener of the previewer. */
    fun setPreviewCallback(callback: PreviewCallback?) {
        previewCallback = callback
    }
}
