package com.garsaren.glow.business.topic.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.common.ui.view.CommonFloatButton
import unnamed.TopicCommentDialogFragment

/**
 * Binding of topic_comment_dialog, the topic's opinion sheet: a close button, the content area
 * holding the opinion list and the floating button that adds the user's NPC's opinion. The
 * buttons call the [fragment]'s handlers once [executePendingBindings] has run.
 */
class TopicCommentDialogBinding private constructor(
    private val rootView: View,
    /** Area of the list and the float button; its height follows a short list. */
    val contentLayout: FrameLayout,
    /** Holds the opinion list fragment. */
    val topicCommentListLyt: FrameLayout,
    /** Closes the sheet. */
    val topicCommentCloseTv: View,
    /** Floats over the list; opens the page that links the user's NPC's opinion to the topic. */
    val floatButton: CommonFloatButton,
) : ViewBinding {

    /** The sheet whose handlers the buttons call; applied by [executePendingBindings]. */
    var fragment: TopicCommentDialogFragment? = null

    /**
     * Points the buttons at the current [fragment]'s handlers now (or clears them when it is
     * null), so a click right after binding already reaches it.
     */
    fun executePendingBindings() {
        val target = fragment
        topicCommentCloseTv.setOnClickListener(target?.let { f -> View.OnClickListener { f.onCloseClicked(it) } })
        floatButton.setOnClickListener(target?.let { f -> View.OnClickListener { f.onOpinionListClicked(it) } })
    }

    override fun getRoot(): View = rootView

    companion object {
        private fun <T : View> View.need(id: Int, name: String): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")

        /** Binds a view inflated from topic_comment_dialog; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): TopicCommentDialogBinding = TopicCommentDialogBinding(
            view,
            view.need(R.id.contentLayout, "contentLayout"),
            view.need(R.id.topicCommentListLyt, "topicCommentListLyt"),
            view.need(R.id.topicCommentCloseTv, "topicCommentCloseTv"),
            view.need(R.id.floatButton, "floatButton"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicCommentDialogBinding =
            bind(inflater.inflate(R.layout.topic_comment_dialog, parent, attachToParent))
    }
}
