/*
 * Keeps two lists for DiffUtil. Each submitList copies the current new list into the old list and
 * stores the given data as the new list. Calling submitList and then computeDiffResult therefore
 * diffs two consecutive submissions. Data given to the constructor starts as the new list, with an
 * empty old list.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

/**
 * 列表item对比更新
 */
open class ListDiffCallback<T>(dataList: Collection<T> = emptyList()) : DiffUtil.Callback() {
    private val oldItems: MutableList<T> = mutableListOf()
    private val newItems: MutableList<T> = mutableListOf()

    constructor(data: Array<T>) : this(data.asList())

    val oldList: List<T>
        get() = oldItems
    val newList: List<T>
        get() = newItems

    init {
        newItems.addAll(dataList)
    }

    fun computeDiffResult(): DiffUtil.DiffResult = DiffUtil.calculateDiff(this)

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Items match by equals(), but their contents count as the same only when both positions hold
     * the same instance. An equal but newly created object is therefore reported as changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] === newItems[newItemPosition]

    fun submitList(data: List<T>): ListDiffCallback<T> {
        oldItems.clear()
        oldItems.addAll(newItems)
        newItems.clear()
        newItems.addAll(data)
        return this
    }

    fun submitArray(data: Array<T>) = submitList(data.asList())
}
