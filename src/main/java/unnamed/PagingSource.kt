package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Binder of the row that ends a paged list once its last page is loaded ([NoMoreItem], see
 * PagedListViewModel.moreItem). The row is made like BaseItemAdapter's: the layout
 * [layoutResId], or a centered text row when that is 0; its text is the item's own text, else
 * [text], else the layout's own.
 */
open class PagingSource(
    @LayoutRes val layoutResId: Int = 0,
    val text: String? = null,
) : BaseListAdapter<NoMoreItem, BaseItemAdapter.ItemViewHolder>() {

    private val rows = BaseItemAdapter(layoutResId, text)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseItemAdapter.ItemViewHolder {
        return rows.onCreateViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: BaseItemAdapter.ItemViewHolder, item: NoMoreItem) {
        (item.text ?: text)?.let { holder.textView?.text = it }
    }
}
