package com.garsaren.glow.business.conversation.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R

/**
 * View binding of conversation_memory_pop, the "more" popup of a memory card with its single
 * action text (report, or delete).
 */
class ConversationMemoryPopBinding private constructor(
    private val rootView: FrameLayout,
    /** The popup's action. */
    val conversationMemoryPopTv: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Inflates without a parent; the caller puts the root into the popup. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConversationMemoryPopBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConversationMemoryPopBinding {
            val root = inflater.inflate(R.layout.conversation_memory_pop, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated conversation_memory_pop. */
        @JvmStatic
        fun bind(view: View): ConversationMemoryPopBinding = ConversationMemoryPopBinding(
            view as FrameLayout,
            view.findViewById(R.id.conversationMemoryPopTv),
        )
    }
}
