package com.garsaren.glow.business.conversation.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.MemoryRecordListFragment
import unnamed.NpcListDataSource

/**
 * Binding of conversation_memory_record_list_fragment: the NPC list of the memory record sheet
 * (a refresh layout around the list). The page sets [fragment], [lifecycleOwner] and [viewModel]
 * when it binds.
 */
class ConversationMemoryRecordBinding private constructor(
    private val rootView: View,
    /** Pull-to-refresh / load-more around [recyclerView]. */
    val smartRefreshLyt: SmartRefreshLayout,
    /** The NPC rows. */
    val recyclerView: RecyclerView,
) : ViewBinding {

    /** The page the list belongs to. */
    var fragment: MemoryRecordListFragment? = null

    /** The owner whose lifecycle the list's observers follow. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The list's data source; its adapter is shown in [recyclerView] by the page. */
    var viewModel: NpcListDataSource? = null

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from conversation_memory_record_list_fragment; throws if an id is missing. */
        @JvmStatic
        fun bind(view: View): ConversationMemoryRecordBinding = ConversationMemoryRecordBinding(
            view,
            view.findViewById(R.id.smartRefreshLyt) ?: throw NullPointerException("Missing view smartRefreshLyt"),
            view.findViewById(R.id.recyclerView) ?: throw NullPointerException("Missing view recyclerView"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ConversationMemoryRecordBinding =
            bind(inflater.inflate(R.layout.conversation_memory_record_list_fragment, parent, attachToParent))
    }
}
