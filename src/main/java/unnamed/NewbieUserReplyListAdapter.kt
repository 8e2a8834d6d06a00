/*
 * Turns reply strings into list rows: onCreateViewHolder inflates the item layout into a
 * ReplyViewHolder, and onBindViewHolder passes each ReplyItem to that holder's data binding.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garsaren.glow.business.guide.impl.R

class NewbieUserReplyListAdapter :
    BaseListAdapter<NewbieUserReplyListAdapter.ReplyItem, NewbieUserReplyListAdapter.ReplyViewHolder>() {

    override fun onBindViewHolder(holder: ReplyViewHolder, item: ReplyItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReplyViewHolder {
        val view = inflater.inflate(R.layout.guide_newbie_user_reply_list_item, parent, false)
        return ReplyViewHolder(view)
    }

    class ReplyItem(val content: String) : Identifiable {
        /**
         * The id comes from the text's hash, so two items with the same content, such as two "Hi"
         * replies, share an id.
         */
        override val id: Long
            get() = content.hashCode().toLong()
    }

    class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = GuideNewbieUserReplyListItemBinding.bind(view).apply {
            // The binding's lifecycle is tied to the activity that holds the row's view.
            lifecycleOwner = view.findActivity()
            this.viewHolder = this@ReplyViewHolder
        }

        fun bind(item: ReplyItem) {
            binding.item = item
            // Applies the new item at once instead of on the next frame, so a reused row never
            // briefly shows its old reply.
            binding.executePendingBindings()
        }
    }
}
