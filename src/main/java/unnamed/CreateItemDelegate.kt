/*
 * Adapter delegate for the create entry of the memory list. It inflates
 * conversation_memory_list_create_item and routes the row's click to the optional callback.
 * CreateItem has a fixed id and order, so the list can identify and place it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R

class CreateItemDelegate(private val clickCallback: (() -> Unit)? = null) : BaseListAdapter<CreateItemDelegate.CreateItem, CreateItemDelegate.CreateViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CreateViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val view = inflater.inflate(R.layout.conversation_memory_list_create_item, parent, false) 
        return CreateViewHolder(view)
    }

    override fun onBindViewHolder(holder: CreateViewHolder, item: CreateItem) {
        // The listener is set again on every bind; with a null callback, clicks do nothing.
        holder.itemView.setOnClickListener {
            clickCallback?.invoke()
        }
    }

    class CreateViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CreateItem : Identifiable, ItemOrder.Ordered {
        // Fixed id of the "create" entry
        override val id: Long get() = -2333L
        override val order = 1
    }
}
