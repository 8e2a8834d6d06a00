package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * View binding of conversation_topic_list_fragment, the topic tab of the conversation side panel:
 * the refresh layout and the topic list inside it.
 */
class ConversationTopicListFragmentBinding private constructor(
    private val rootView: FrameLayout,
    /** Pull-to-refresh layout around the list. */
    val smartRefreshLyt: SmartRefreshLayout,
    /** The topic list. */
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConversationTopicListFragmentBinding {
            val root = inflater.inflate(R.layout.conversation_topic_list_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated conversation_topic_list_fragment. */
        fun bind(view: View): ConversationTopicListFragmentBinding = ConversationTopicListFragmentBinding(
            view as FrameLayout,
            view.findViewById(R.id.smartRefreshLyt),
            view.findViewById(R.id.recyclerView),
        )
    }
}
