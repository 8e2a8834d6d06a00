package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.bean.topic.TopicMetaBean
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * Row binder of an NPC's topic list in the conversation side panel
 * (ConversationTopicListFragment): the topic's name and body, an "In progress" mark for the
 * topic whose quest runs, and a more button. A tap on the row calls [onItemClick] (switch to the
 * topic), the more button [onMoreClick] with itself as the anchor.
 */
class NpcTopicListItemBinder(
    private val onItemClick: (Item) -> Unit,
    private val onMoreClick: (View, Item) -> Unit,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<NpcTopicListItemBinder.Item, NpcTopicListItemBinder.Holder>(impressionManager) {

    /**
     * One topic of [npc]'s list; [hasTopicInProgress] is true when some topic of the list (this
     * one or another) has its quest in progress.
     */
    class Item(
        val conversationInfo: TopicItemBean,
        val npc: NpcInfo,
        val hasTopicInProgress: Boolean,
    ) : Identifiable, ImpressionItem by ExposureTracker(
        "conversation_topic_card_view",
        mapOf(
            "type" to "element_view",
            "event_page" to "conversation_page",
            "topic_id" to (conversationInfo.topicMeta?.topicId ?: 0L),
        )
    ) {
        /** The topic's meta data; null for a malformed row. */
        val topicMeta: TopicMetaBean? get() = conversationInfo.topicMeta

        /** The topic's id, or the row's identity hash when it has none. */
        override val id: Long get() = conversationInfo.topicMeta?.topicId ?: hashCode().toLong()
    }

    /** Holder of one row; clicks go to the item bound last. */
    class Holder(view: View) : ImpressionAdapter.ImpressionViewHolder<Item>(view) {
        val title: TextView = view.findViewById(R.id.npcTopicItemTitleTv)
        val body: TextView = view.findViewById(R.id.npcTopicItemBodyTv)
        val status: TextView = view.findViewById(R.id.npcTopicItemStatusTv)
        val more: View = view.findViewById(R.id.npcTopicItemMoreIv)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val holder = Holder(inflater.inflate(R.layout.conversation_topic_list_item, parent, false))
        holder.itemView.setOnClickListener { holder.boundItem?.let(onItemClick) }
        holder.more.setOnClickListener { v -> holder.boundItem?.let { onMoreClick(v, it) } }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, item: Item) {
        super.onBindViewHolder(holder, item)
        val meta = item.topicMeta
        holder.title.text = meta?.nonNullTopicName.orEmpty()
        holder.body.text = meta?.topicBody.orEmpty()
        holder.body.visibility = if (meta?.topicBody.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.status.visibility = if (item.conversationInfo.isInProgress()) View.VISIBLE else View.GONE
    }
}
