/*
 * Supplies the empty or no-network row of a list as its own adapter, inflating a no-network layout
 * unless another layoutId is given. All view setup happens in onCreateViewHolder: it applies night
 * mode, optionally swaps in emptyText, and wires the retry view to onClickRetry. Binding does
 * nothing, since EmptyStateModel carries no data.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.common.util.R

class EmptyStateItem(
    val layoutId: Int = R.layout.common_list_no_network_item,
    val emptyText: String? = null,
    val isNightMode: Boolean,
    val onClickRetry: () -> Unit
) :
    BaseListAdapter<EmptyStateItem.EmptyStateModel, EmptyStateItem.EmptyStateViewHolder>() {

    override fun onBindViewHolder(holder: EmptyStateViewHolder, item: EmptyStateModel) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyStateViewHolder {
        val itemView = inflater.inflate(layoutId, parent, false)

        if (isNightMode) {
            // Night mode is only ever switched on here; a false flag leaves the inflated views as
            // they are.
            itemView.setNightMode(true)
        }

        // The layout's own text stays unless emptyText is non-null and is not blank.
        emptyText
            ?.takeIf { text ->
                text.isNotBlank()
            }?.let { repeatText ->
                itemView.findViewById<TextView>(R.id.commonListEmptyTv)?.text = repeatText
            }
        // Both view lookups are null-safe, so a layout without commonRetryTv or commonListEmptyTv
        // still inflates, just without the retry click or the text change.
        itemView.findViewById<View>(R.id.commonRetryTv)
            ?.setOnClickListener {
                onClickRetry()
            }

        return EmptyStateViewHolder(itemView)
    }

    class EmptyStateModel : AdapterItems.StableIdItem {
        override val id: Long get() {
            // EmptyStateModel does not override hashCode in this class, so the id follows the
            // instance rather than any content.
            return hashCode().toLong()
        }
    }

    class EmptyStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
