package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * The MultiTypeAdapter of a paged list (see PagedListViewModel). Besides showing [items] with the
 * registered binders, it reports when the list's last row is bound, so the owner can load the
 * next page before the user reaches the end.
 */
open class AdapterItems(
    /**
     * Name of the list, for logs.
     */
    val name: String,
    /**
     * Called on the main thread each time the last row of the list is bound (at most once per
     * list size, so re-binding the same last row doesn't ask again).
     */
    private val onScrollToEnd: () -> Unit,
) : MultiTypeAdapter() {

    /**
     * Marks the rows that always stay at the end of the list (empty state, retry row, no-more
     * row): rows of a new page are inserted before the first of them.
     */
    interface StableIdItem : Identifiable

    private var reportedSize = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val count = itemCount
        if (position == count - 1 && reportedSize != count) {
            reportedSize = count
            onScrollToEnd()
        }
    }

    /**
     * Setting a new list lets its last row ask for the next page again, even at the same size.
     */
    override var items: List<Any>
        get() = super.items
        set(value) {
            super.items = value
            reportedSize = -1
        }

    /**
     * Appends [item] as the last row and shows it (a new list is set, so a list that is not
     * mutable is fine too). Call on the main thread.
     */
    fun addToBottom(item: Any) {
        val list = ArrayList<Any>(items.size + 1)
        list.addAll(items)
        list.add(item)
        super.items = list
        notifyItemInserted(list.size - 1)
    }

    /**
     * Inserts [item] as the first row and shows it. Call on the main thread.
     */
    fun addToTop(item: Any) {
        val list = ArrayList<Any>(items.size + 1)
        list.add(item)
        list.addAll(items)
        super.items = list
        notifyItemInserted(0)
    }

    /**
     * Removes the first row equal to [item], if any, and shows the change. Call on the main
     * thread.
     */
    fun removeItem(item: Any) {
        val index = items.indexOf(item)
        if (index < 0) return
        val list = ArrayList<Any>(items)
        list.removeAt(index)
        super.items = list
        notifyItemRemoved(index)
    }

    override fun toString(): String = "AdapterItems($name, ${items.size} items)"
}
