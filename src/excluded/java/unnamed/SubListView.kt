package unnamed

import java.util.RandomAccess

/**
 * A lightweight [List] view for a sub range of another [List]. The backing list is shared and
 * changes will be reflected in this view.
 */
internal class SubListView<E>(private val list: List<E>) : AbstractListBase<E>(), RandomAccess {

    /** This view's offset from its backing list. */
    private var start = 0

    override var size = 0
        private set

    override fun get(index: Int): E {
        checkElementIndex(index, size)
        // Index is relative to the view; setRange(2, 5) maps get(0) to list[2].
        return list[start + index]
    }

    /** Set the range which this view will represent. */
    fun setRange(start: Int, end: Int) {
        checkRangeIndexes(start, end, list.size)
        this.start = start
        // End is exclusive, so setRange(2, 5) gives size 3.
        size = end - start
    }
}
