package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * [FragmentStateAdapter] backed by a list of items that are identified by their id.
 */
abstract class DataStateAdapter<T:ListItem>(
    fragment: Fragment,
    data: List<T>
): FragmentStateAdapter(fragment) {
    /**
     * Assigning a new list does not notify the adapter.
     */
    var items: List<T> = data

    /**
     * Must agree with getItemId, and ids must be unique, so saved fragments match their items.
     */
    override fun containsItem(itemId: Long): Boolean = items.any { it.id == itemId }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int): Long = items[position].id
}
