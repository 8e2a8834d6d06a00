package com.garsaren.glow.business.ugc.impl.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.common.ui.view.SexyIndicatorView
import unnamed.UgcNpcAvatarSelectDialogFragment

/**
 * Binding of ugc_npc_avatar_select_dialog, the portrait picker dialog. Once the dialog
 * ([fragment]), its view model ([viewModel]) and a lifecycle owner are set: the confirm button
 * follows [UgcNpcAvatarSelectDialogFragment.AvatarSelectViewModel.confirmEnabled] and confirms the
 * selection, the feedback link opens the feedback dialog, and "another batch" asks the dialog for
 * new portraits.
 */
class UgcNpcAvatarSelectDialogBinding private constructor(root: View) : ViewDataBinding(null as Any?, root, 0) {

    init {
        // Lets the data binding runtime find this binding from its root (it does when the root is attached again).
        setRootTag(root)
    }

    /** The pages of generated portraits, one batch each. */
    val ugcSelectAvatarPager: ViewPager2 = root.findViewById(R.id.ugcSelectAvatarPager)

    /** One dot per page; the page on show is highlighted. */
    val indicator: SexyIndicatorView = root.findViewById(R.id.indicator)

    /** The dialog's title. */
    val ugcSelectAvatarTitleTv: TextView = root.findViewById(R.id.ugcSelectAvatarTitleTv)

    /** The line under the title. */
    val ugcSelectAvatarSubTitleTv: TextView = root.findViewById(R.id.ugcSelectAvatarSubTitleTv)

    /** Confirms the selected portrait. */
    val ugcNpcStep2ConfirmTv: TextView = root.findViewById(R.id.ugcNpcStep2ConfirmTv)

    /** Opens the feedback dialog about the portraits on show. */
    val ugcSelectAvatarFeedbackTv: TextView = root.findViewById(R.id.ugcSelectAvatarFeedbackTv)

    /** Asks for another batch of portraits. */
    val ugcSelectAvatarRefreshTv: TextView = root.findViewById(R.id.ugcSelectAvatarRefreshTv)

    /** The dialog's state; the confirm button follows it. */
    var viewModel: UgcNpcAvatarSelectDialogFragment.AvatarSelectViewModel? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The dialog that handles the taps. */
    var fragment: UgcNpcAvatarSelectDialogFragment? = null
        set(value) {
            field = value
            requestRebind()
        }

    /** The dialog and the view model wired by the last binding pass (each is wired once). */
    private var boundFragment: UgcNpcAvatarSelectDialogFragment? = null
    private var boundModel: UgcNpcAvatarSelectDialogFragment.AvatarSelectViewModel? = null

    override fun executeBindings() {
        val dialog = fragment
        if (dialog != null && dialog !== boundFragment) {
            boundFragment = dialog
            ugcNpcStep2ConfirmTv.setOnClickListener { dialog.onAvatarConfirmClick() }
            ugcSelectAvatarFeedbackTv.setOnClickListener { dialog.showFeedbackDialog() }
            ugcSelectAvatarRefreshTv.setOnClickListener { dialog.trySubmitFeedback() }
        }
        val model = viewModel
        val owner = lifecycleOwner
        if (model != null && owner != null && model !== boundModel) {
            boundModel = model
            model.confirmEnabled.observe(owner) { enabled ->
                val on = enabled == true
                ugcNpcStep2ConfirmTv.isEnabled = on
                ugcNpcStep2ConfirmTv.alpha = if (on) 1f else 0.5f
            }
        }
    }

    override fun invalidateAll() {
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean =
        (fragment != null && fragment !== boundFragment) ||
            (viewModel != null && lifecycleOwner != null && viewModel !== boundModel)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun setVariable(variableId: Int, value: Any?): Boolean = when (value) {
        is UgcNpcAvatarSelectDialogFragment -> { fragment = value; true }
        is UgcNpcAvatarSelectDialogFragment.AvatarSelectViewModel -> { viewModel = value; true }
        else -> false
    }

    companion object {
        /** Binds a view inflated from ugc_npc_avatar_select_dialog. */
        @JvmStatic
        fun bind(view: View): UgcNpcAvatarSelectDialogBinding = UgcNpcAvatarSelectDialogBinding(view)
    }
}
