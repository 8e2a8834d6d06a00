/*
 * Shows feedback reasons in a RecyclerView list and passes taps to a callback supplied by the
 * owner. Each row inflates the same layout, and its holder receives that callback. The holder's
 * data binding is given the holder itself, and handleClick reports whichever item is bound at that
 * moment. A FeedbackItem wraps a reason, a flag marking the final row, and a selection LiveData
 * that starts at false.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R

internal class FeedbackAdapter(
    private val onItemClicked: (item: FeedbackItem) -> Unit
) : BaseListAdapter<FeedbackAdapter.FeedbackItem, FeedbackAdapter.FeedbackViewHolder>() {

    override fun onBindViewHolder(holder: FeedbackViewHolder, item: FeedbackItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedbackViewHolder {
        val itemView = inflater.inflate(R.layout.conversation_feedback_list_item, parent, false)
        return FeedbackViewHolder(itemView, onItemClicked)
    }

    class FeedbackItem(
        val reason: FeedbackReason,
        val isLastOne: Boolean,
    ): Identifiable, IdentifiableItem {

        val reasonText:String = reason.text

        override val selected = MutableLiveData<Boolean>(false)

        /**
         * FeedbackItem does not override hashCode, so the id comes from identity. Two items built
         * from the same reason therefore usually get different ids, and every id fits in Int
         * range.
         */
        override val id: Long get() {
            return hashCode().toLong()
        }
    }

    class FeedbackViewHolder(
        view: View,
        private val onItemClicked: (item: FeedbackItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val binding = ConversationFeedbackListItemBinding.bind(view).apply {
            lifecycleOwner = view.findActivity()
            setViewHolder(this@FeedbackViewHolder)
        }

        fun bind(item: FeedbackItem) {
            binding.setItem(item)
            binding.executePendingBindings()
        }

        fun handleClick() {
            // Returns quietly when the binding holds no item yet.
            val item = binding.getItem() ?: return
            onItemClicked.invoke(item)
        }
    }
}
