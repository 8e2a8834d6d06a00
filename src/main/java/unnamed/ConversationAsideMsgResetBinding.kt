package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/** Views of conversation_aside_msg_reset; ResetAsideMessageAdapter.ResetOptionDialog wires them itself. */
class ConversationAsideMsgResetBinding private constructor(private val rootView: View) : ViewBinding {

    val resetMemoryBtn: TextView = rootView.findViewById(R.id.resetMemoryBtn)
    val loadPartOfMemoryBtn: TextView = rootView.findViewById(R.id.loadPartOfMemoryBtn)
    val cancelBtn: TextView = rootView.findViewById(R.id.cancelBtn)

    override fun getRoot(): View = rootView

    companion object {
        /** Inflates conversation_aside_msg_reset (not attached when [parent] is null) and binds it. */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): ConversationAsideMsgResetBinding =
            bind(inflater.inflate(R.layout.conversation_aside_msg_reset, parent, attachToParent))

        /** Binds a view inflated from conversation_aside_msg_reset; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): ConversationAsideMsgResetBinding = ConversationAsideMsgResetBinding(view)
    }
}
