/*
 * Holds the nickname dialog's views, each looked up by id once when bound. It sets no listeners or
 * text, so the dialog decides all behaviour and the order in which it is applied.
 */
package com.garsaren.glow.business.user.impl.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R

/** Views of user_nickname_edit_dialog; NicknameEditDialog wires them itself. */
class UserNicknameEditDialogBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The nickname being edited.
     */
    val userNameEdt: EditText = rootView.findViewById(R.id.userNameEdt)
    val userEditNameDialogSaveTv: TextView = rootView.findViewById(R.id.userEditNameDialogSaveTv)
    val userEditNameDialogCheckTv: TextView = rootView.findViewById(R.id.userEditNameDialogCheckTv)
    val userEditNameDialogCheckTv2: TextView = rootView.findViewById(R.id.userEditNameDialogCheckTv2)
    val userEditNameDialogCancelTv: TextView = rootView.findViewById(R.id.userEditNameDialogCancelTv)

    /**
     * Returns the view that was passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from user_nickname_edit_dialog; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UserNicknameEditDialogBinding = UserNicknameEditDialogBinding(view)
    }
}
