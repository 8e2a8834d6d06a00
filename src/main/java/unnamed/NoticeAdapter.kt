/*
 * Supplies the notice list adapter on top of ImpressionAdapter. Each view holder inflates one row
 * layout, and each notice is wrapped with its highlight flag and event parameters as a NoticeItem,
 * which is bound through data binding. On bind, the holder sizes the image to the image's aspect
 * ratio once layout has run. If the row view is a BaseNoticeCard, the holder also registers an
 * impression callback that flashes a highlighted card once and then clears its flag. openLink
 * passes a non-empty link to the deep-link handler.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.notice.impl.ui.adapter.base.BaseNoticeCard
import com.garsaren.glow.common.impr.ImpressionManager

class NoticeAdapter(
    impressionManager: ImpressionManager
) : ImpressionAdapter<NoticeAdapter.NoticeItem, NoticeAdapter.NoticeViewHolder>(impressionManager) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoticeViewHolder {
        val viewHolder = NoticeViewHolder(
            inflater.inflate(R.layout.notice_activity_list_item, parent, false)
        )
        return viewHolder
    }

    class NoticeItem(
        val notice: Notice,
        needHighlight: Boolean,
        eventParams: Map<String, Any>
    ) :
        ImpressionItem, ListItem, TrackingState by ExposureTracker("notice_view") {
        override val id: Long
            get() = notice.noticeId
        /**
         * Starts as needHighlight and is set to false after the first impression flash, so each
         * item object flashes at most once.
         */
        override var isActive = needHighlight
        override val analyticsParams: Map<String, Any> = eventParams

        /**
         * Uses noticeId as the timestamp, while the notice's own timestamp is kept separately in
         * noticeTime.
         */
        override val timestamp: Long = notice.noticeId

        override fun getExtras(): Map<String, Any> = analyticsParams

        val title = notice.title
        val content = notice.content
        val hasImage = notice.image != null
        val image = notice.image

        val cornerRadius = DensityUtils.intDpToPx(8)

        val noticeTime: Long = notice.timestamp
    }

    class NoticeViewHolder(view: View) : ImpressionAdapter.ImpressionViewHolder<NoticeItem>(view) {
        private val binding: NoticeActivityListItemBinding = NoticeActivityListItemBinding.bind(view)

        init {
            binding.lifecycleOwner = view.findActivity()
            binding.holder = this
        }

        override fun onBindItem(item: NoticeItem) {
            binding.item = item
            binding.executePendingBindings()
            // Posting waits for layout so that the view width is measured. For example, a 300x150
            // image in a 600px-wide view gives a height of 600 * 0.5 = 300. A zero width or height
            // is skipped so the ratio never divides by zero.
            binding.image.post {
                item.image?.takeIf { it.width > 0 && it.height > 0 }?.let {
                    val viewWidth = binding.image.width
                    val ratio = it.height.toFloat() / it.width
                    binding.image.setHeight((viewWidth * ratio).toInt())
                }
            }
            (itemView as? BaseNoticeCard)?.apply card@{
                setImpressionListener {
                    // Reads binding.item when the impression fires rather than the captured item,
                    // so a recycled holder acts on the item it currently shows.
                    binding.item?.apply {
                        if (isActive) {
                            AnalyticsTracker.track(
                                "noticenotice",
                                block = HighlightAnimationTextProvider
                            )
                            this@card.startFlashAnimation()
                            isActive = false
                        }
                    }
                }
            }
        }

        fun openLink() {
            // Null or empty links do nothing.
            binding.item?.notice?.link?.takeIf { it.isNotEmpty() }?.let {
                ServiceLocator.getFirst(DeepLinkHandler::class.java).jumpToLink(itemView.context, it)
            }
        }
    }
}
