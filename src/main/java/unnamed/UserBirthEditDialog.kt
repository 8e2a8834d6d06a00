/*
 * Bottom dialog with a date picker for choosing a birthday. show creates the dialog, stores the
 * caller's callback and shows it under a fixed tag. onViewCreated seeds the picker from the
 * profile in a view model shared with the parent fragment, and the picker's listener keeps
 * selectedTime current. Confirm passes selectedTime to the callback and then dismisses; cancel
 * only dismisses.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.databinding.UserBirthEditDialogBinding
import com.garsaren.glow.common.util.safeDismiss

/**
 * 生日选择弹窗
 */
class UserBirthEditDialog : BaseDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager, result: (Long) -> Unit) {
            val dialog = UserBirthEditDialog()
            dialog.resultCallback = result
            dialog.show(fragmentManager, "UserBirthEditDialog")
        }
    }

    override fun getLayoutId(): Int = R.layout.user_birth_edit_dialog

    /**
     * The date the picker shows, which it reports when its listener is set and on each change.
     */
    private var selectedTime: Long = 0L

    /**
     * Nothing here sets this to true, so isCancelableDialog reports false.
     */
    private var cancelableDialog: Boolean = false

    var resultCallback: ((Long) -> Unit) = {}

    override val viewBinding: UserBirthEditDialogBinding
        get() = super.viewBinding as UserBirthEditDialogBinding

    /**
     * Scoped to the parent fragment, so the dialog must be shown from a fragment's child manager;
     * otherwise requireParentFragment throws.
     */
    override val viewModel: UserEditViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun getTheme(): Int = R.style.CommonDialog_Bottom

    override fun isCancelableDialog(): Boolean = cancelableDialog

    override fun bindView(view: View): ViewBinding = UserBirthEditDialogBinding.bind(view).apply {
        // Stretches the window to full width at the bottom with no decor padding. This step is
        // skipped if the dialog is null.
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.datePicker.run {
            // Only a positive birthday is preselected; a null or 0 birthday leaves the picker's
            // own default.
            if ((viewModel.profile.value?.birthday ?: 0L) > 0L) {
                setDefaultMillisecond(viewModel.profile.value?.birthday!!)
            }
            setDisplayType(intArrayOf(0, 1, 2))
            // No date after the moment the view is created can be picked.
            setMaxMillisecond(System.currentTimeMillis())
            setWrapSelectorWheel(listOf(0), false)
            showLabel(true)
            setThemeColor(ContextUtils.getColor(R.color.c36))
            setOnDateTimeChangedListener { selectedTime = it }
        }
        viewBinding.cancelButton.setOnClickListener { safeDismiss() }
        viewBinding.confirmButton.setOnClickListener {
            resultCallback(selectedTime)
            safeDismiss()
        }
    }

}
