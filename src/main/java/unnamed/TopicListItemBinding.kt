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
 * Binding of topic_list_item, a topic card of the topic lists. Set [item] (what is shown) and
 * [handler] (who gets the clicks), then call [executePendingBindings] to show them.
 */
class TopicListItemBinding private constructor(
    private val rootView: View,
    /** Label shown for topics under review or written by the user. */
    val topicItemTagTv: TextView,
    val topicItemTitleTv: TextView,
    val topicItemContentTv: TextView,
    /** Opens the report / edit menu of the topic. */
    val topicItemMoreIv: ImageView,
    /** Row with the leading NPC's avatar, name and opinion; hidden when the topic has no NPC. */
    val topicItemNpcLyt: View,
    val topicItemNpcAvatarIv: ImageView,
    val topicItemNpcNameTv: TextView,
    val topicItemNpcOptionTv: TextView,
    /** Links an NPC to one of the user's own topics that has none yet. */
    val topicItemConnectNpcTv: TextView,
) : ViewBinding {

    /** The topic shown; applied by [executePendingBindings]. */
    var item: TopicListAdapter.TopicItem? = null

    /** The holder whose click handlers the card calls; applied by [executePendingBindings]. */
    var handler: TopicListAdapter.TopicViewHolder? = null

    /** Owner of the row's lifetime (the hosting activity); kept for the row's observers. */
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Shows [item] in the views and points the clicks at [handler] now, so a recycled row never
     * keeps the previous topic. A null item clears the texts and hides the optional parts.
     */
    fun executePendingBindings() {
        val topic = item
        topicItemTagTv.visibility = if (topic?.showTag == true) View.VISIBLE else View.GONE
        topicItemTagTv.text = topic?.statusText
        topicItemTitleTv.text = topic?.title
        topicItemContentTv.text = topic?.content
        topicItemContentTv.visibility = if (topic?.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        topicItemMoreIv.visibility = if (topic?.canEdit == true) View.VISIBLE else View.GONE

        val npc = topic?.bean?.npcInformation
        topicItemNpcLyt.visibility = if (npc != null) View.VISIBLE else View.GONE
        topicItemNpcNameTv.text = topic?.npcName
        topicItemNpcOptionTv.text = topic?.npcOption
        if (npc != null) {
            ViewUtils.loadImage(topicItemNpcAvatarIv, npc.avatarUrl, circleCrop = true)
        } else {
            topicItemNpcAvatarIv.setImageDrawable(null)
        }
        // Only the user's own topics without an NPC offer linking one.
        topicItemConnectNpcTv.visibility =
            if (topic != null && topic.isMyTopicList && npc == null) View.VISIBLE else View.GONE

        val target = handler
        rootView.setOnClickListener(target?.let { h -> View.OnClickListener { h.onItemClick(it) } })
        rootView.setOnLongClickListener(target?.let { TopicListAdapter.TopicViewHolder.TopicIdCopyListener(it) })
        topicItemNpcAvatarIv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onNpcAvatarClick(it) } })
        topicItemMoreIv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onMoreClick(it) } })
        topicItemConnectNpcTv.setOnClickListener(target?.let { h -> View.OnClickListener { h.onConnectNpcClick(it) } })
    }

    override fun getRoot(): View = rootView

    companion object {
        private fun <T : View> View.need(id: Int, name: String): T =
            findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")

        /** Binds a view inflated from topic_list_item; throws if a view is missing. */
        @JvmStatic
        fun bind(view: View): TopicListItemBinding = TopicListItemBinding(
            view,
            view.need(R.id.topicItemTagTv, "topicItemTagTv"),
            view.need(R.id.topicItemTitleTv, "topicItemTitleTv"),
            view.need(R.id.topicItemContentTv, "topicItemContentTv"),
            view.need(R.id.topicItemMoreIv, "topicItemMoreIv"),
            view.need(R.id.topicItemNpcLyt, "topicItemNpcLyt"),
            view.need(R.id.topicItemNpcAvatarIv, "topicItemNpcAvatarIv"),
            view.need(R.id.topicItemNpcNameTv, "topicItemNpcNameTv"),
            view.need(R.id.topicItemNpcOptionTv, "topicItemNpcOptionTv"),
            view.need(R.id.topicItemConnectNpcTv, "topicItemConnectNpcTv"),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): TopicListItemBinding =
            bind(inflater.inflate(R.layout.topic_list_item, parent, attachToParent))
    }
}
