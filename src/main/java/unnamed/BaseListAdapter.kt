package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * Base of the item binders that are registered into a MultiTypeAdapter for one item class [T].
 * Subclasses create their holder in onCreateViewHolder(inflater, parent) and fill it in
 * onBindViewHolder(holder, item). The item's stable id is its [Identifiable.id] (items of other
 * types have none), so adapters with stable ids keep rows across updates.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>() {

    /**
     * The item's [Identifiable.id], or RecyclerView.NO_ID for items that don't carry one.
     */
    override fun getItemId(item: T): Long {
        return (item as? Identifiable)?.id ?: RecyclerView.NO_ID
    }
}
