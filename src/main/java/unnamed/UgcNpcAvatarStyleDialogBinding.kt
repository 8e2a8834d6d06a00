package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garsaren.glow.business.ugc.impl.R

/**
 * Binding of ugc_npc_avatar_style_dialog, the portrait style dialog. Once the dialog
 * ([setFragment]), the style owner ([setActions]) and a lifecycle owner are set: the tab of the
 * style in use is highlighted, tapping a tab asks the dialog to change to that style, and the
 * guide link opens the guide.
 */
class UgcNpcAvatarStyleDialogBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** Switches to the new (template) style. */
    val avatarStyleNewTv: TextView = root.findViewById(R.id.avatarStyleNewTv)

    /** Switches to the old (free text) style. */
    val avatarStyleOldTv: TextView = root.findViewById(R.id.avatarStyleOldTv)

    /** Opens the guide to portrait styles. */
    val avatarStyleGuideTv: TextView = root.findViewById(R.id.avatarStyleGuideTv)

    /** Holds the template container of the style in use. */
    val avatarTemplateContainer: FrameLayout = root.findViewById(R.id.avatarTemplateContainer)

    private var fragment: AvatarStyleDialogFragment? = null
    private var actions: NpcAvatarContract.AvatarActions? = null

    /** The dialog and the style owner wired by the last binding pass (each is wired once). */
    private var boundFragment: AvatarStyleDialogFragment? = null
    private var boundActions: NpcAvatarContract.AvatarActions? = null

    /** Sets the dialog that handles the taps. */
    fun setFragment(fragment: AvatarStyleDialogFragment?) {
        this.fragment = fragment
        requestRebind()
    }

    /** Sets the view model whose style is shown. */
    fun setActions(actions: NpcAvatarContract.AvatarActions?) {
        this.actions = actions
        requestRebind()
    }

    override fun executeBindings() {
        val dialog = fragment
        if (dialog != null && dialog !== boundFragment) {
            boundFragment = dialog
            avatarStyleNewTv.setOnClickListener { dialog.changeStyle(true) }
            avatarStyleOldTv.setOnClickListener { dialog.changeStyle(false) }
            avatarStyleGuideTv.setOnClickListener { dialog.openGuide() }
        }
        val owner = lifecycleOwner
        val model = actions
        if (model != null && owner != null && model !== boundActions) {
            boundActions = model
            model.avatarStyle.observe(owner) { style ->
                val isNew = style != StyleVariant.OLD
                avatarStyleNewTv.isSelected = isNew
                avatarStyleNewTv.alpha = if (isNew) 1f else 0.5f
                avatarStyleOldTv.isSelected = !isNew
                avatarStyleOldTv.alpha = if (isNew) 0.5f else 1f
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (fragment != null && fragment !== boundFragment) ||
            (actions != null && lifecycleOwner != null && actions !== boundActions)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is AvatarStyleDialogFragment -> { setFragment(value); true }
        is NpcAvatarContract.AvatarActions -> { setActions(value); true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_npc_avatar_style_dialog. */
        @JvmStatic
        fun bind(view: View): UgcNpcAvatarStyleDialogBinding = UgcNpcAvatarStyleDialogBinding(view)
    }
}
