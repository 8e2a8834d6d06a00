package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * View binding of conversation_share_layout, the long image of a shared conversation: the NPC
 * background picture, the header (avatar and title), the message list, the empty-state text and
 * the watermark.
 */
class ConversationShareLayoutBinding private constructor(
    private val rootView: FrameLayout,
    /** Background picture behind the whole image. */
    val conversationShareBackground: FillImageView,
    /** The NPC's avatar in the header. */
    val conversationShareAvatar: ImageView,
    /** The header title ("my chat with ..."). */
    val conversationShareHeaderTv: TextView,
    /** The shared messages; has a vertical LinearLayoutManager from the layout. */
    val conversationShareRv: RecyclerView,
    /** Shown instead of the list when nothing is shared. */
    val conversationShareEmptyTv: TextView,
    /** The user id watermark; empty when the watermark setting is off. */
    val conversationShareWatermarkTv: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConversationShareLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConversationShareLayoutBinding {
            val root = inflater.inflate(R.layout.conversation_share_layout, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated conversation_share_layout. */
        @JvmStatic
        fun bind(view: View): ConversationShareLayoutBinding = ConversationShareLayoutBinding(
            view as FrameLayout,
            view.findViewById(R.id.conversationShareBackground),
            view.findViewById(R.id.conversationShareAvatar),
            view.findViewById(R.id.conversationShareHeaderTv),
            view.findViewById(R.id.conversationShareRv),
            view.findViewById(R.id.conversationShareEmptyTv),
            view.findViewById(R.id.conversationShareWatermarkTv),
        )
    }
}
