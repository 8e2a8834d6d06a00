/*
 * A RecyclerView adapter that lists chat messages for a backup screen and reports taps through a
 * callback. The adapter receives onItemClicked when it is built and passes it to each
 * MessageViewHolder it creates. The holder's data binding calls handleClick, which forwards the
 * item that is currently bound. Binding a row sets the item on the generated binding and applies
 * it straight away.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R

class BackupMessageAdapter(
    private val onItemClicked: (MessageItem) -> Unit
) : BaseListAdapter<BackupMessageAdapter.MessageItem, BackupMessageAdapter.MessageViewHolder>() {

    class MessageItem(
        override val message: ChatMessage,
        val isFirstItem: Boolean,
    ) : Identifiable, BackupMessageItem {
        /**
         * The id is message.mid's hashCode widened to Long, so it only spans Int values.
         */
        override val id: Long get() = message.mid.hashCode().toLong()
        /**
         * Starts unselected. Because it is LiveData, the bound layout can observe selection
         * changes, with view.findActivity() acting as the lifecycle owner.
         */
        override val selected: MutableLiveData<Boolean> = MutableLiveData(false)
        val text: SpannableStringBuilder = SpannableStringBuilder(message.text)
    }

    class MessageViewHolder(
        view: View,
        private val onItemClicked: (MessageItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        private val binding = ConversationBackupMessageListItemBinding.bind(view).apply {
            this.lifecycleOwner = view.findActivity()
            this.holder = this@MessageViewHolder
        }

        fun bind(item: MessageItem) {
            binding.item = item
            // Forces the binding to apply now, so a recycled row shows the new item at once rather
            // than the previous one until the next frame.
            binding.executePendingBindings()
        }

        fun handleClick() {
            // Does nothing if no item has been bound yet.
            onItemClicked(binding.item ?: return)
        }
    }

    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MessageViewHolder = MessageViewHolder(
        inflater.inflate(R.layout.conversation_backup_message_list_item, parent, false),
        onItemClicked
    )
}
