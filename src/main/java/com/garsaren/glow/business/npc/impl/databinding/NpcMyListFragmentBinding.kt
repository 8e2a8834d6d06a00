package com.garsaren.glow.business.npc.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Binding of npc_my_list_fragment, the page of the user's own NPCs (MyNpcListFragment): the refresh
 * layout and the list inside it.
 */
class NpcMyListFragmentBinding private constructor(
    private val rootView: View,
    /** Pull-to-refresh and load-more of the list. */
    val smartRefreshLyt: SmartRefreshLayout,
    /** The list itself. */
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from npc_my_list_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): NpcMyListFragmentBinding = NpcMyListFragmentBinding(
            view,
            view.findViewById(R.id.smartRefreshLyt) ?: throw NullPointerException("Missing required view with ID: smartRefreshLyt"),
            view.findViewById(R.id.recyclerView) ?: throw NullPointerException("Missing required view with ID: recyclerView"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): NpcMyListFragmentBinding =
            bind(inflater.inflate(R.layout.npc_my_list_fragment, parent, attachToParent))
    }
}
