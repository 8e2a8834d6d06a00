package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Binding of conversation_memory_record_fragment, the memory record sheet: a close button over
 * the container that hosts the record list.
 */
class ConversationMemoryRecordFragmentBinding private constructor(
    private val rootView: View,
    /** Holds the record list fragment. */
    val fragmentContainer: FrameLayout,
    /** Closes the sheet through [fragment]. */
    val closeIv: View,
) : ViewBinding {

    /** The sheet the close button dismisses; null leaves the button without effect. */
    var fragment: MemoryRecordDialogFragment? = null
        set(value) {
            field = value
            closeIv.setOnClickListener(if (value == null) null else View.OnClickListener { value.closeDialog() })
        }

    /** The owner whose lifecycle the sheet's views follow; set by the sheet when it binds. */
    var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_memory_record_fragment; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): ConversationMemoryRecordFragmentBinding = ConversationMemoryRecordFragmentBinding(
            view,
            view.findViewById(R.id.fragmentContainer) ?: throw NullPointerException("Missing view fragmentContainer"),
            view.findViewById(R.id.memoryRecordCloseIv) ?: throw NullPointerException("Missing view memoryRecordCloseIv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ConversationMemoryRecordFragmentBinding =
            bind(inflater.inflate(R.layout.conversation_memory_record_fragment, parent, attachToParent))
    }
}
