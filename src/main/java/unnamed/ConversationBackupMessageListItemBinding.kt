package unnamed

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Views of conversation_backup_message_list_item, one candidate reply: its text, shown bold and
 * dark while the row is selected. A tap on the row goes to [holder].
 */
class ConversationBackupMessageListItemBinding private constructor(
    private val rootView: View
) : ViewBinding {

    val messageText: TextView = rootView.findViewById(R.id.messageText)

    var lifecycleOwner: LifecycleOwner? = null

    var holder: BackupMessageAdapter.MessageViewHolder? = null
        set(value) {
            field = value
            rootView.setOnClickListener { value?.handleClick() }
        }

    private val selectedObserver = Observer<Boolean> { showSelected(it == true) }

    /** The row shown; its selection is followed while it is bound (and [lifecycleOwner] lives). */
    var item: BackupMessageAdapter.MessageItem? = null
        set(value) {
            field?.selected?.removeObserver(selectedObserver)
            field = value
            if (value == null) return
            messageText.text = value.text
            val owner = lifecycleOwner
            if (owner != null) value.selected.observe(owner, selectedObserver) else showSelected(value.selected.value == true)
        }

    private fun showSelected(selected: Boolean) {
        rootView.isSelected = selected
        messageText.setTextColor(ContextUtils.getColor(if (selected) R.color.c1 else R.color.c1_65))
        messageText.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_backup_message_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): ConversationBackupMessageListItemBinding = ConversationBackupMessageListItemBinding(view)
    }
}
