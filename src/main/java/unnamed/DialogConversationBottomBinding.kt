package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/** Views of dialog_conversation_bottom; HomeFunctionPanel.ConversationDialog wires them itself. */
class DialogConversationBottomBinding private constructor(private val rootView: View) : ViewBinding {

    val clearMemoryButton: TextView = rootView.findViewById(R.id.clearMemoryButton)
    val loadMemoryButton: TextView = rootView.findViewById(R.id.loadMemoryButton)
    val cancelButton: TextView = rootView.findViewById(R.id.cancelButton)

    override fun getRoot(): View = rootView

    companion object {
        /** Inflates dialog_conversation_bottom (not attached when [parent] is null) and binds it. */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): DialogConversationBottomBinding =
            bind(inflater.inflate(R.layout.dialog_conversation_bottom, parent, attachToParent))

        /** Binds a view inflated from dialog_conversation_bottom; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): DialogConversationBottomBinding = DialogConversationBottomBinding(view)
    }
}
