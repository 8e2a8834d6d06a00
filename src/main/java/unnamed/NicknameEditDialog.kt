/*
 * Shows a bottom-anchored, full-width dialog for editing a nickname. Callers use showDialog, which
 * sets resultListener and initialNickname before showing. onViewCreated fills the field, loads the
 * sync flag from the shared UserEditViewModel and wires the listeners, which hold the binding and
 * the dialog. A save validates the name through the view model, reports the name and flag to
 * resultListener, then dismisses the dialog; cancel dismisses without reporting.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.business.user.impl.databinding.UserNicknameEditDialogBinding
import com.garsaren.glow.common.util.safeDismiss

class NicknameEditDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.user_nickname_edit_dialog

    override fun isCancelableDialog(): Boolean = false

    /**
     * Scoped to the parent fragment, so the dialog shares its UserEditViewModel;
     * requireParentFragment throws when the dialog has no parent fragment.
     */
    override val viewModel: UserEditViewModel by viewModels({ requireParentFragment() })

    var resultListener: (String, Boolean) -> Unit = {_, _ -> }

    /**
     * An empty value means the field falls back to the view model's nickname.
     */
    var initialNickname = ""

    /**
     * Overwritten in onViewCreated from the profile, flipped by either check view, and passed to
     * resultListener on save.
     */
    var syncRemarkNickname = false

    /**
     * Lazy, so viewBinding is first read in onViewCreated, once the view is bound; typed text is
     * limited to 14 in length.
     */
    private val nameFilters: Array<InputFilter> by lazy {
        arrayOf(
            buildAlphanumericFilter(),
            buildMaxLengthFilter(this, viewBinding.userNameEdt, 14)
        )
    }

    override val viewBinding: UserNicknameEditDialogBinding
        get() = super.viewBinding as UserNicknameEditDialogBinding

    override fun bindView(view: View): ViewBinding {
        return UserNicknameEditDialogBinding.bind(view).apply {
            dialog?.window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing profile or a null flag both give false.
        syncRemarkNickname = viewModel.profile.value?.isSyncRemarkNickname == true
        viewBinding.run {
            userNameEdt.filters = nameFilters
            // With initialNickname "Ann" the field shows "Ann"; with "" it shows
            // viewModel.nickname.value, and "" if that is null.
            val nickname = initialNickname.takeIf { it.isNotEmpty() } ?: viewModel.nickname.value
            userNameEdt.setText(nickname ?: "")
            // The watcher is added after setText, so the initial text does not run it.
            userNameEdt.addTextChangedListener(SaveButtonWatcher(this))
            // The keyboard is requested 200 ms after the view is created rather than at once.
            root.postDelayed(FocusNameRunnable(this), 200)
            userEditNameDialogSaveTv.setOnClickListener(SaveClickListener(this, this@NicknameEditDialog))
            userEditNameDialogCheckTv.isSelected = syncRemarkNickname
            userEditNameDialogCheckTv.setOnClickListener(ToggleCheckClickListener(this, this@NicknameEditDialog))
            userEditNameDialogCheckTv2.setOnClickListener(ToggleCheckClickListener2(this, this@NicknameEditDialog))
            userEditNameDialogCancelTv.setOnClickListener { safeDismiss() }
        }
    }

    private class FocusNameRunnable(private val binding: UserNicknameEditDialogBinding) : Runnable {
        override fun run() {
            binding.userNameEdt.showSoftInput()
        }
    }

    private class SaveButtonWatcher(private val binding: UserNicknameEditDialogBinding) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(editable: Editable?) {
            // Any non-empty text enables saving; clearing the field disables it.
            binding.userEditNameDialogSaveTv.isEnabled = editable != null && editable.isNotEmpty()
        }
    }

    private class SaveClickListener(
        private val binding: UserNicknameEditDialogBinding,
        private val dialog: NicknameEditDialog,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Rejected names keep the dialog open. The text is read once before the check, so
            // the checked name is what gets reported.
            val name = binding.userNameEdt.text.toString()
            dialog.viewModel.checkNickname(name) { allowed ->
                if (!allowed) return@checkNickname
                dialog.resultListener(name, dialog.syncRemarkNickname)
                dialog.safeDismiss()
            }
        }
    }

    private class ToggleCheckClickListener(
        private val binding: UserNicknameEditDialogBinding,
        private val dialog: NicknameEditDialog,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Toggling the view and the flag together keeps the check's look and
            // syncRemarkNickname in step.
            with(binding.userEditNameDialogCheckTv) { isSelected = !isSelected }
            dialog.syncRemarkNickname = !dialog.syncRemarkNickname
        }
    }

    private class ToggleCheckClickListener2(
        private val binding: UserNicknameEditDialogBinding,
        private val dialog: NicknameEditDialog,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clicking the second check view flips the first view's selection, so both clicks
            // drive one shared state.
            with(binding.userEditNameDialogCheckTv) { isSelected = !isSelected }
            dialog.syncRemarkNickname = !dialog.syncRemarkNickname
        }
    }

    companion object {

        fun showDialog(
            fragmentManager: FragmentManager,
            name: String,
            result: (String, Boolean) -> Unit,
        ) =
            NicknameEditDialog().apply {
                this.resultListener = result
                this.initialNickname = name
            }.show(fragmentManager, "UserNicknameEditDialog")
    }
}
