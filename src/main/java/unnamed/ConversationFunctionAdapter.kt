/*
 * Shows the chat page's function items in a RecyclerView. Each row is inflated from a layout and
 * bound through data binding, and clicking a row passes its item to the adapter's callback. Each
 * item wraps a FunctionInfo whose name and icon are resolved when the item is created.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R

class ConversationFunctionAdapter(private val onItemClicked: (ConversationFunctionItem) -> Unit) :
    BaseListAdapter<ConversationFunctionAdapter.ConversationFunctionItem, ConversationFunctionAdapter.ConversationFunctionViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ConversationFunctionViewHolder {
        val v = inflater.inflate(R.layout.conversation_function_list_item, parent, false)
        return ConversationFunctionViewHolder(v, onItemClicked)
    }

    override fun onBindViewHolder(
        holder: ConversationFunctionViewHolder,
        item: ConversationFunctionItem
    ) {
        holder.bind(item)
    }

    class ConversationFunctionViewHolder(
        view: View,
        private val onItemClicked: (ConversationFunctionItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Ties the binding to the hosting activity's lifecycle so LiveData in the layout updates,
         * and exposes the holder to the layout as a variable.
         */
        private val binding = ConversationFunctionListItemBinding.bind(view).also {
            it.lifecycleOwner = view.findActivity()
            it.holder = this
        }

        fun bind(item: ConversationFunctionItem) {
            binding.item = item
            binding.executePendingBindings()

            // Sets the icon by hand after the pending bindings run, using the resource id cached
            // on the item.
            binding.item?.apply {
                binding.icon.setImageResource(iconRes)
            }
        }

        @Suppress("unused")
        fun notifyClicked() {
            // Before the first bind the item is null, so a click then does nothing.
            binding.item?.apply {
                onItemClicked(this)
            }
        }

    }

    class ConversationFunctionItem(
        val function: FunctionInfo
    ) : Identifiable, IdentifiableItem {
        override val selected: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * The name is looked up once, so it does not follow a later locale change.
         */
        val name = ContextUtils.getString(function.nameRes())
        val iconRes = function.iconRes()

        /**
         * The id comes from the FunctionInfo's hash, so two items wrapping equal functions share
         * an id.
         */
        override val id: Long get() {
            return function.hashCode().toLong()
        }
    }
}
