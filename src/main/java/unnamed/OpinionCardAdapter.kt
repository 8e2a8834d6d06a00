/*
 * Adapts linked NPC entries into opinion cards for a list that tracks impressions. Each
 * OpinionCardItem works out its display fields, tag, ownership and exposure event from its bean
 * when it is built. The view holder binds the item through data binding and passes chat and avatar
 * taps, with the NPC info, to callbacks given to the adapter. Impression calls on an item go to
 * its ExposureTracker.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.common.impr.ImpressionManager

class OpinionCardAdapter(
    private val chatWithNpcCallback: ((NpcInfo2) -> Unit)? = null,
    private val clickNpcAvatarCallback: ((NpcInfo2) -> Unit)? = null,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<OpinionCardAdapter.OpinionCardItem, OpinionCardAdapter.OpinionCardViewHolder>(
    impressionManager
) {
    class OpinionCardItem(
        val bean: LinkNpcListItemBean,
        private val eventParams: MutableMap<String, Any?>,
    ) : Identifiable, ImpressionItem {
        val portraitUrl = bean.npcInformationBean?.portraitUrl
        val opinion = bean.npcInformationBean?.opinion
        val npcName = bean.npcInformationBean?.name

        /**
         * No author means no tag; otherwise a review state of 1 wins over an official author (type
         * 1), which wins over the current user being the author, so an official NPC under review
         * shows the reviewing text.
         */
        val npcTag: String? = run {
            val npcInfo = bean.npcInformationBean
            val author = bean.author
            when {
                author == null -> null
                npcInfo?.reviewState == 1 -> ContextUtils.getString(R.string.reviewing)
                author.type == 1 -> ContextUtils.getString(R.string.origin_official)
                author.id == AccountManager.getUserInfo().userId -> ContextUtils.getString(R.string.my)
                else -> null
            }
        }
        /**
         * Unlike npcTag, this ignores review state, so my NPC under review is still CreatedByMe.
         */
        val ownership: NpcOrigin? = run {
            val author = bean.author
            when {
                author == null -> null
                author.type == 1 -> NpcOrigin.Official
                author.id == AccountManager.getUserInfo().userId -> NpcOrigin.CreatedByMe
                else -> null
            }
        }
        /**
         * Needs the current user as author and a review state other than 1; missing NPC info
         * counts as not under review.
         */
        val editable = ownership == NpcOrigin.CreatedByMe && bean.npcInformationBean?.reviewState != 1
        /**
         * Chat stays enabled when the flag or the NPC info is absent.
         */
        val chatEnabled = bean.npcInformationBean?.chatEnabled ?: true
        private val event = ExposureTracker(
            "opinion_card_view",
            mutableMapOf<String, Any?>().apply {
                put("npc_id", bean.npcInformationBean?.id ?: 0L)
                put("npc_author_id", bean.author?.id ?: 0L)
                put("quest_id", bean.npcInformationBean?.questId ?: 0L)
                put("npc_name", bean.npcInformationBean?.name ?: "")
                put("npc_opinion", bean.npcInformationBean?.opinion ?: "")
                put("npc_portrait_url", bean.npcInformationBean?.portraitUrl ?: "")
                put("type", "element_view")
                // eventParams go in last, so they override any default key above.
                putAll(eventParams)
            }
        ).apply {
            npcTag?.let { getExtras()["npc_tag"] = it }
        }

        /**
         * Falls back to the item's hash code when the NPC has no id.
         */
        override val id: Long get() = bean.npcInformationBean?.id ?: hashCode().toLong()

        override fun reset() = event.reset()
        override fun setDismissible(dismissible: Boolean) = event.setDismissible(dismissible)
        override fun getTag(): String = event.getTag()
        override fun isVisible(): Boolean = event.isVisible()
        override fun isLoading(): Boolean = event.isLoading()
        override fun isSelected(): Boolean = event.isSelected()
        override fun getExtras(): MutableMap<String, Any?> = event.getExtras()
        override fun setVisible(visible: Boolean) = event.setVisible(visible)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): OpinionCardViewHolder {
        val view = inflater.inflate(R.layout.topic_comment_list_item, parent, false)
        return OpinionCardViewHolder(chatWithNpcCallback, clickNpcAvatarCallback, view)
    }


    class OpinionCardViewHolder(
        private val chatWithNpcCallback: ((NpcInfo2) -> Unit)? = null,
        private val clickNpcAvatarCallback: ((NpcInfo2) -> Unit)? = null,
        view: View
    ) : ImpressionAdapter.ImpressionViewHolder<OpinionCardItem>(view) {
        private val binding: TopicCommentListItemBinding = TopicCommentListItemBinding.bind(view)
        var item: OpinionCardItem? = null

        override fun onBindItem(item: OpinionCardItem) {
            this.item = item
            binding.item = item
            binding.handler = this
            // The activity found from itemView serves as lifecycle owner, and
            // executePendingBindings applies the new item now instead of on the next frame.
            binding.lifecycleOwner = ViewUtils.findActivity(itemView)
            binding.executePendingBindings()
        }


        /**
         * Does nothing when no item is bound, the item has no NPC info, or no chat callback was
         * given.
         */
        fun onChatClick(view: View) {
            item?.bean?.npcInformationBean?.let {
                chatWithNpcCallback?.invoke(it)
            }
        }

        fun onAvatarClick(view: View) {
            item?.bean?.npcInformationBean?.let {
                clickNpcAvatarCallback?.invoke(it)
            }
        }

        fun onItemClick(view: View) {

        }
    }
}
