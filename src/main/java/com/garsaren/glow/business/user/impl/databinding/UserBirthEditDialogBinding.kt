package com.garsaren.glow.business.user.impl.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R
import com.loper7.date_time_picker.DateTimePicker

/** Views of user_birth_edit_dialog; UserBirthEditDialog wires them itself. */
class UserBirthEditDialogBinding private constructor(private val rootView: View) : ViewBinding {

    val cancelButton: TextView = rootView.findViewById(R.id.cancelButton)
    val confirmButton: TextView = rootView.findViewById(R.id.confirmButton)
    val datePicker: DateTimePicker = rootView.findViewById(R.id.datePicker)

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from user_birth_edit_dialog; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): UserBirthEditDialogBinding = UserBirthEditDialogBinding(view)
    }
}
