package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * Views of conversation_replace_message_fragment: the candidate list ([recyclerView]) and the
 * confirm button. Setting [fragment] gives the list its adapter and the button its action;
 * setting [lifecycleOwner] (after [viewModel]) keeps the list's rows in step with the model.
 */
class ConversationReplaceMessageFragmentBinding private constructor(
    private val rootView: View
) : ViewBinding {

    val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerView)
    val confirmButton: TextView = rootView.findViewById(R.id.confirmButton)

    var fragment: ReplaceMessageDialogFragment? = null
        set(value) {
            field = value
            if (value == null) return
            recyclerView.layoutManager = LinearLayoutManager(rootView.context)
            recyclerView.adapter = value.getItem()
            confirmButton.setOnClickListener { value.onConfirmClick() }
        }

    var viewModel: ReplaceMessageViewModel? = null

    var lifecycleOwner: LifecycleOwner? = null
        set(value) {
            field = value
            val model = viewModel ?: return
            value ?: return
            model.backupMessages.observe(value) { rows ->
                val adapter = fragment?.getItem() ?: return@observe
                adapter.items = rows.orEmpty()
                adapter.notifyDataSetChanged()
            }
        }

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_replace_message_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): ConversationReplaceMessageFragmentBinding = ConversationReplaceMessageFragmentBinding(view)
    }
}
