/*
 * Shows a list of title strings through data binding. onCreateViewHolder inflates the row layout
 * into a holder that builds its binding once. onBindViewHolder hands each item to bindItem, which
 * sets it on the binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garsaren.glow.business.conversation.impl.R

class FeedbackTitleAdapter : BaseListAdapter<FeedbackTitleAdapter.FeedbackTitleItem, FeedbackTitleAdapter.FeedbackTitleViewHolder>() {

    class FeedbackTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ConversationFeedbackTitleListItemBinding =
            ConversationFeedbackTitleListItemBinding.bind(view).apply {
                // The binding's lifecycle owner is whatever findActivity returns for the row view.
                this.lifecycleOwner = view.findActivity()
                this.holder = this@FeedbackTitleViewHolder
            }

        fun bindItem(item: FeedbackTitleItem) =
            binding.run {
                this.item = item
                // Applies the new item at once rather than on the next frame, so a recycled row
                // does not show its old title.
                executePendingBindings()
            }
    }

    class FeedbackTitleItem(val title: String) : Identifiable {
        /**
         * The class does not override hashCode, so the id follows the object and not its title.
         */
        override val id: Long get() = this.hashCode().toLong()
    }


    override fun onBindViewHolder(holder: FeedbackTitleViewHolder, item: FeedbackTitleItem) {
        holder.bindItem(item)
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedbackTitleViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        return FeedbackTitleViewHolder(inflater.inflate(R.layout.conversation_feedback_title_list_item,
            parent, false
        ))
    }
}
