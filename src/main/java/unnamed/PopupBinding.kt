package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * View binding of conversation_topic_more_popup, the "more" menu of a topic row in the side panel:
 * a single action entry (report by default).
 */
class PopupBinding private constructor(
    private val rootView: LinearLayout,
    /** The menu's only entry. */
    val textView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Inflates conversation_topic_more_popup without a parent. */
        fun inflate(inflater: LayoutInflater): PopupBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PopupBinding {
            val root = inflater.inflate(R.layout.conversation_topic_more_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated conversation_topic_more_popup. */
        fun bind(view: View): PopupBinding = PopupBinding(view as LinearLayout, view.findViewById(R.id.textView))
    }
}
