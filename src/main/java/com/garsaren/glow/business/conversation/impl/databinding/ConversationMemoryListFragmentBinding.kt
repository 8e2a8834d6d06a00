package com.garsaren.glow.business.conversation.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * View binding of conversation_memory_list_fragment, the memory list page: the refresh layout and
 * the memory list inside it.
 */
class ConversationMemoryListFragmentBinding private constructor(
    private val rootView: FrameLayout,
    /** Pull-to-refresh layout around the list. */
    val smartRefreshLyt: SmartRefreshLayout,
    /** The memory list. */
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConversationMemoryListFragmentBinding {
            val root = inflater.inflate(R.layout.conversation_memory_list_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /** [view] must be the root of an inflated conversation_memory_list_fragment. */
        @JvmStatic
        fun bind(view: View): ConversationMemoryListFragmentBinding = ConversationMemoryListFragmentBinding(
            view as FrameLayout,
            view.findViewById(R.id.smartRefreshLyt),
            view.findViewById(R.id.recyclerView),
        )
    }
}
