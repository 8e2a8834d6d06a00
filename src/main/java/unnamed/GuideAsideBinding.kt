package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Views of conversation_guide_aside_message_item, a guide aside in the chat: the aside text
 * ([subText]) and, for guide asides that open a guide, the "tap to see the guide" hint
 * ([guideText]). Setting [item] fills them; a tap on the row goes to [handler].
 */
class GuideAsideBinding private constructor(private val rootView: View) : ViewBinding {

    val subText: TextView = rootView.findViewById(R.id.subText)
    val guideText: TextView = rootView.findViewById(R.id.guideText)

    var lifecycleOwner: LifecycleOwner? = null

    var handler: GuideAsideAdapter.GuideAsideViewHolder? = null
        set(value) {
            field = value
            rootView.setOnClickListener { value?.onGuideClick() }
        }

    var item: GuideAsideAdapter.GuideAsideItem? = null
        set(value) {
            field = value
            if (value == null) return
            subText.text = value.message.getBody().text
            guideText.text = value.guideText.orEmpty()
            guideText.visibility = if (value.guideText.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_guide_aside_message_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): GuideAsideBinding = GuideAsideBinding(view)
    }
}
