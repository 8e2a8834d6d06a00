package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/** Views of conversation_chat_display_fragment; ChatDisplayFragment fills and wires them itself. */
class ConversationChatDisplayFragmentBinding private constructor(private val rootView: View) : ViewBinding {

    val titleTv: TextView = rootView.findViewById(R.id.titleTv)
    val closeBtn: TextView = rootView.findViewById(R.id.closeBtn)
    val messageList: RecyclerView = rootView.findViewById(R.id.messageList)
    val watermarkTv: TextView = rootView.findViewById(R.id.watermarkTv)

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_chat_display_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): ConversationChatDisplayFragmentBinding = ConversationChatDisplayFragmentBinding(view)
    }
}
