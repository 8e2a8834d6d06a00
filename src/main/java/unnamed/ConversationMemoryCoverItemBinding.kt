package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Binding of conversation_memory_cover_item: one message line of a memory card's cover (the
 * speaker's avatar fading in under a mask, and the text).
 */
class ConversationMemoryCoverItemBinding private constructor(
    private val rootView: View,
    /** The mask over the avatar. */
    val conversationMemoryCoverItemBg: View,
    /** The speaker's avatar; hidden for the user's own lines. */
    val conversationMemoryCoverItemIv: ImageView,
    /** "Name: message". */
    val conversationMemoryCoverItemTv: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_memory_cover_item; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): ConversationMemoryCoverItemBinding = ConversationMemoryCoverItemBinding(
            view,
            view.findViewById(R.id.conversationMemoryCoverItemBg) ?: throw NullPointerException("Missing view conversationMemoryCoverItemBg"),
            view.findViewById(R.id.conversationMemoryCoverItemIv) ?: throw NullPointerException("Missing view conversationMemoryCoverItemIv"),
            view.findViewById(R.id.conversationMemoryCoverItemTv) ?: throw NullPointerException("Missing view conversationMemoryCoverItemTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ConversationMemoryCoverItemBinding =
            bind(inflater.inflate(R.layout.conversation_memory_cover_item, parent, attachToParent))
    }
}
