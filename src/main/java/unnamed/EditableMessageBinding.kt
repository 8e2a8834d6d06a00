package unnamed

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Views of conversation_backup_user_edited_message_list_item, a reply the user rewrote: its text
 * with the "edited" marker ([textView]) and the edit entry under it ([contentView]). A tap on the
 * row or on the edit entry goes to [holder].
 */
internal class EditableMessageBinding private constructor(
    private val rootView: View
) : ViewBinding {

    val textView: TextView = rootView.findViewById(R.id.textView)
    val contentView: TextView = rootView.findViewById(R.id.contentView)

    var lifecycleOwner: LifecycleOwner? = null

    var holder: BackupEditedMessageAdapter.EditableMessageViewHolder? = null
        set(value) {
            field = value
            rootView.setOnClickListener { value?.onItemClick() }
            contentView.setOnClickListener { value?.onEditClick() }
        }

    private val selectedObserver = Observer<Boolean> { showSelected(it == true) }

    /** The row shown; its selection is followed while it is bound (and [lifecycleOwner] lives). */
    var item: BackupEditedMessageAdapter.EditableMessageItem? = null
        set(value) {
            field?.selected?.removeObserver(selectedObserver)
            field = value
            if (value == null) return
            textView.text = value.text
            val owner = lifecycleOwner
            if (owner != null) value.selected.observe(owner, selectedObserver) else showSelected(value.selected.value == true)
        }

    private fun showSelected(selected: Boolean) {
        rootView.isSelected = selected
        textView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_backup_user_edited_message_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): EditableMessageBinding = EditableMessageBinding(view)
    }
}
