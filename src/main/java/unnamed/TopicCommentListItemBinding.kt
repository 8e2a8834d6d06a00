package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R

/**
 * Binding of topic_comment_list_item, an NPC's opinion card of a topic. Set [item] and [handler],
 * then call [executePendingBindings] to show them.
 */
class TopicCommentListItemBinding private constructor(
    private val rootView: View,
    val topicCommentPortraitIv: ImageView,
    val topicCommentNameTv: TextView,
    /** Reviewing / official / own label; hidden when the card has none. */
    val topicCommentTagTv: TextView,
    val topicCommentOpinionTv: TextView,
    /** Opens a chat with the NPC; hidden when the NPC can't be chatted with. */
    val topicCommentChatTv: TextView,
) : ViewBinding {

    /** The opinion shown; applied by [executePendingBindings]. */
    var item: OpinionCardAdapter.OpinionCardItem? = null

    /** The holder whose click handlers the card calls; applied by [executePendingBindings]. */
    var handler: OpinionCardAdapter.OpinionCardViewHolder? = null

    /** Owner of the row's lifetime (the hosting activity). */
    var lifecycleOwner: LifecycleOwner? = null

    /** Shows [item] now and points the clicks at [handler]; a null item clears the card. */
    fun executePendingBindings() {
        val card = item
        topicCommentNameTv.text = card?.npcName
        topicCommentOpinionTv.text = card?.opinion
        topicCommentTagTv.text = card?.npcTag
        topicCommentTagTv.visibility = if (card?.npcTag.isNullOrEmpty()) View.GONE else View.VISIBLE
        topicCommentChatTv.visibility = if (card?.chatEnabled == true) View.VISIBLE else View.GONE
        if (card?.portraitUrl != null) {
            ViewUtils.loadImage(topicCommentPortraitIv, card.portraitUrl, centerCrop = true, radius = 8f)
        } else {
            topicCommentPortraitIv.setImageDrawable(null)
        }
        val target = handler
        rootView.setOnClickListener(target?.let { h -> View.OnClickListener { h.onItemClick(it) } })
        topicCommentPortraitIv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onAvatarClick(it) } })
        topicCommentChatTv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onChatClick(it) } })
    }

    override fun getRoot(): View = rootView

    companion object {
        private fun <T : View> View.need(id: Int, name: String): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")

        /** Binds a view inflated from topic_comment_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): TopicCommentListItemBinding = TopicCommentListItemBinding(
            view,
            view.need(R.id.topicCommentPortraitIv, "topicCommentPortraitIv"),
            view.need(R.id.topicCommentNameTv, "topicCommentNameTv"),
            view.need(R.id.topicCommentTagTv, "topicCommentTagTv"),
            view.need(R.id.topicCommentOpinionTv, "topicCommentOpinionTv"),
            view.need(R.id.topicCommentChatTv, "topicCommentChatTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicCommentListItemBinding =
            bind(inflater.inflate(R.layout.topic_comment_list_item, parent, attachToParent))
    }
}
