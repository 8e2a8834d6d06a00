/*
 * Shows topic banners in an impression-tracking list, where each row wraps a TopicBannerBean. The
 * adapter inflates each row into a BannerViewHolder and passes down the optional avatar and
 * more-menu callbacks. The holder binds the item through data binding and handles the clicks the
 * layout routes to it. Each handler returns early when no item is bound, and callbacks left null
 * are skipped.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.common.impr.ImpressionManager

class TopicBannerAdapter(
    private val onClickNpcAvatar: ((NpcDetailBean) -> Unit)? = null,
    private val onClickMore: ((BannerItem, View) -> Unit)? = null,
    impressionManager: ImpressionManager
) : ImpressionAdapter<TopicBannerAdapter.BannerItem, TopicBannerAdapter.BannerViewHolder>(impressionManager) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BannerViewHolder {
        val view = inflater.inflate(R.layout.topic_banner_list_item, parent, false)
        return BannerViewHolder(view, onClickNpcAvatar, onClickMore)
    }

    class BannerItem(val bean: TopicBannerBean) : Identifiable, ImpressionItem by ExposureTracker("") {

        /**
         * Prefixes the tag with '#', so "news" becomes "#news", and a null tag stays null.
         */
        val hashTag = bean.hashTag?.run { "#$this" }
        val title = bean.title
        val coverUrl = bean.cover?.uri
        val npcAvatarUrl = bean.npc?.avatarUrl
        val npcName = bean.npc?.name

        override val id: Long get() {
            return bean.id
        }

        fun isRepeatable(): Boolean = false
    }

    class BannerViewHolder(
        view: View,
        private val onClickNpcAvatar: ((NpcDetailBean) -> Unit)? = null,
        private val onClickMore: ((BannerItem, View) -> Unit)? = null,
    ) : ImpressionAdapter.ImpressionViewHolder<BannerItem>(view) {
        val binding = TopicBannerListItemBinding.bind(view)
        override fun onBindItem(item: BannerItem) {
            binding.apply {
                this.item = item
                holder = this@BannerViewHolder
                // The binding's lifecycle owner is the activity found from the item view.
                lifecycleOwner = itemView.findActivity()
                executePendingBindings()
            }

            val cover = binding.cover
            // With no cover metadata, the image is hidden and the method returns before any
            // sizing.
            val imageMeta = item.bean.cover ?: run {
                cover.visibility = View.GONE
                return
            }
            // The cover stays visible only when both image dimensions are positive.
            cover.isVisible = imageMeta.width > 0 && imageMeta.height > 0
            // Keep the cover's aspect ratio once its width is known
            cover.doOnPreDraw {
                // The height is the view width times the image's height-to-width ratio, so a
                // 1080-wide view showing a 1600x900 image gets 1080 * 0.5625 = 607 px.
                cover.setHeight(
                    (cover.width * (imageMeta.height.toFloat() / imageMeta.width)).toInt()
                )
            }
        }

        fun openTopic() {
            // Opens the banner's url through the first DeepLinkHandler from ServiceLocator, and
            // does nothing without a bound item or url.
            val npc = binding.item?.bean?.url ?: return
            ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(itemView.context, npc)
        }

        fun onItemClick(view: View) {
            // Taps that isDoubleClick flags are dropped before the callback runs.
            if (view.isDoubleClick()) return
            val item = binding.item ?: return
            onClickMore?.invoke(item, view)
        }

        fun onNpcAvatarClick() {
            val npc = binding.item?.bean?.npc ?: return
            // Only the NPC's id is passed on, wrapped in a new NpcDetailBean.
            onClickNpcAvatar?.invoke(NpcDetailBean(npc.npcId))
        }
    }
}
