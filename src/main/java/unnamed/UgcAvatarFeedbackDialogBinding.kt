package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R

/**
 * Binding of ugc_avatar_feedback_dialog, the portrait feedback sheet. Once the sheet ([handler]),
 * its view model ([viewModel]) and a lifecycle owner are set: the portrait grid and the reason
 * list show the view model's items through the sheet's adapters, the submit button is dimmed
 * while submitting is not allowed, and the close and submit buttons call the sheet.
 */
class UgcAvatarFeedbackDialogBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** The portraits to pick, in a grid. */
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    /** The reasons to tick. */
    val reasonRecyclerView: RecyclerView = root.findViewById(R.id.reasonRecyclerView)

    /** Closes the sheet. */
    val avatarFeedbackCloseTv: TextView = root.findViewById(R.id.avatarFeedbackCloseTv)

    /** Sends the feedback. */
    val avatarFeedbackSubmitTv: TextView = root.findViewById(R.id.avatarFeedbackSubmitTv)

    /** The view model whose portraits, reasons and submit state are shown. */
    var viewModel: AvatarFeedbackDialog.AvatarFeedbackViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The sheet that owns the adapters and handles the buttons. */
    var handler: AvatarFeedbackDialog? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The sheet and the view model wired by the last binding pass (each pair is wired once). */
    private var boundHandler: AvatarFeedbackDialog? = null
    private var boundViewModel: AvatarFeedbackDialog.AvatarFeedbackViewModel? = null

    override fun executeBindings() {
        val dialog = handler ?: return
        if (dialog !== boundHandler) {
            boundHandler = dialog
            boundViewModel = null
            recyclerView.adapter = dialog.avatarAdapter
            reasonRecyclerView.adapter = dialog.reasonAdapter
            avatarFeedbackCloseTv.setOnClickListener { dialog.dismissDialog() }
            avatarFeedbackSubmitTv.setOnClickListener { dialog.submitFeedback() }
        }
        val owner = lifecycleOwner ?: return
        val model = viewModel ?: return
        if (model !== boundViewModel) {
            boundViewModel = model
            model.avatarSelections.observe(owner) { items ->
                dialog.avatarAdapter.items = items.orEmpty()
                dialog.avatarAdapter.notifyDataSetChanged()
            }
            model.reasons.observe(owner) { items ->
                dialog.reasonAdapter.items = items.orEmpty()
                dialog.reasonAdapter.notifyDataSetChanged()
            }
            // The button stays clickable while dimmed: the sheet explains what is missing.
            model.submitEnabled.observe(owner) { enabled ->
                avatarFeedbackSubmitTv.alpha = if (enabled == true) 1f else 0.4f
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (handler != null && handler !== boundHandler) ||
            (handler != null && viewModel != null && lifecycleOwner != null && viewModel !== boundViewModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarFeedbackDialog -> { handler = value; true }
        is AvatarFeedbackDialog.AvatarFeedbackViewModel -> { viewModel = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_avatar_feedback_dialog. */
        @JvmStatic
        fun bind(view: View): UgcAvatarFeedbackDialogBinding = UgcAvatarFeedbackDialogBinding(view)
    }
}
