package com.garsaren.glow.business.topic.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Binding of topic_comment_list_fragment, the page of a topic's opinion list (TopicCommentListFragment): the refresh layout and the list inside it.
 */
class TopicCommentListFragmentBinding private constructor(
    private val rootView: View,
    /** Pull-to-refresh and load-more of the list. */
    val smartRefreshLyt: SmartRefreshLayout,
    /** The list itself. */
    val recyclerView: RecyclerView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /** Binds a view inflated from topic_comment_list_fragment; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): TopicCommentListFragmentBinding = TopicCommentListFragmentBinding(
            view,
            view.findViewById(R.id.smartRefreshLyt) ?: throw NullPointerException("Missing required view with ID: smartRefreshLyt"),
            view.findViewById(R.id.recyclerView) ?: throw NullPointerException("Missing required view with ID: recyclerView"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicCommentListFragmentBinding =
            bind(inflater.inflate(R.layout.topic_comment_list_fragment, parent, attachToParent))
    }
}
