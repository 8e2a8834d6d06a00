package com.garsaren.glow.business.user.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.user.impl.R

/** The edit-profile tip bubble (user_edit_guide_layout); its root is the tip text. */
class UserEditGuideLayoutBinding private constructor(private val rootView: TextView) : ViewBinding {

    override fun getRoot(): TextView = rootView

    companion object {
        /** Inflates user_edit_guide_layout, attaching it to [parent] only when [attachToParent]. */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): UserEditGuideLayoutBinding {
            val view = inflater.inflate(R.layout.user_edit_guide_layout, parent, false)
            if (attachToParent) parent?.addView(view)
            return UserEditGuideLayoutBinding(view as TextView)
        }

        /** Binds a view inflated from user_edit_guide_layout. */
        @JvmStatic
        fun bind(view: View): UserEditGuideLayoutBinding = UserEditGuideLayoutBinding(view as TextView)
    }
}
