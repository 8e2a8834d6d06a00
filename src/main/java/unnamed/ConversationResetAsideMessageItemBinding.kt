package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Views of conversation_reset_aside_message_item, a reset aside in the chat: the aside text
 * ([asideTv]) and, for the reset hint, its two choices ([firstKeyTv] "start over", which opens the
 * reset options, and [secondKeyTv] "go back", between [firstPlainTv] and [secondPlainTv]). Setting
 * [item] fills them; taps on the choices go to the holder set with [setHolder].
 */
internal class ConversationResetAsideMessageItemBinding private constructor(
    private val rootView: View
) : ViewBinding {

    val asideTv: TextView = rootView.findViewById(R.id.asideTv)
    private val resetKeyLayout: View = rootView.findViewById(R.id.resetKeyLayout)
    val firstKeyTv: TextView = rootView.findViewById(R.id.firstKeyTv)
    val firstPlainTv: TextView = rootView.findViewById(R.id.firstPlainTv)
    val secondKeyTv: TextView = rootView.findViewById(R.id.secondKeyTv)
    val secondPlainTv: TextView = rootView.findViewById(R.id.secondPlainTv)

    var lifecycleOwner: LifecycleOwner? = null

    private var holder: ResetAsideMessageAdapter.ResetAsideViewHolder? = null

    /** The row shown; its text goes to [asideTv], and the choices show only for the reset hint. */
    var item: ResetAsideMessageAdapter.AsideMessageItem? = null
        set(value) {
            field = value
            if (value == null) return
            asideTv.text = value.displayText
            resetKeyLayout.visibility = if (value.isLoaded) View.VISIBLE else View.GONE
        }

    /** The holder that receives the taps on the two choices. */
    fun setHolder(holder: ResetAsideMessageAdapter.ResetAsideViewHolder?) {
        this.holder = holder
        firstKeyTv.setOnClickListener { this.holder?.showResetDialog() }
        secondKeyTv.setOnClickListener { this.holder?.onResetTypeSelected(ResetType.BACK_TRACK_MEMORY) }
    }

    /** Views are filled at once when [item] is set. */
    fun executePendingBindings() = Unit

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_reset_aside_message_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): ConversationResetAsideMessageItemBinding = ConversationResetAsideMessageItemBinding(view)
    }
}
