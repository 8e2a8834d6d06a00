package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.notice.impl.ui.adapter.base.BaseNoticeCard
import com.garsaren.glow.common.impr.ImpressionManager

class UnsupportedNoticeAdapter(
    impressionManager: ImpressionManager
) : ImpressionAdapter<UnsupportedNoticeAdapter.UnsupportedNoticeItem, UnsupportedNoticeAdapter.UnsupportedNoticeViewHolder>(impressionManager) {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnsupportedNoticeViewHolder {
        val itemView = inflater.inflate(R.layout.notice_unsupport_list_item, parent, false)
        return UnsupportedNoticeViewHolder(itemView)
    }

    class UnsupportedNoticeItem(
        private val noticeId: Long,
        val timestamp: Long,
        private var needHighlight: Boolean,
        private val eventParams: Map<String, Any?>,
    ) : Identifiable, Settings2, TrackingState by ExposureTracker("notice_view") {
        /**
         * Captured once at construction. getExtras() returns the same map as getAnalyticsParams().
         */
        private val eventMap = getAnalyticsParams()

        override fun isActive(): Boolean {
            return needHighlight
        }

        override fun getAnalyticsParams(): Map<String, Any?> {
            return eventParams
        }

        override fun getNoticeId(): Long {
            return noticeId
        }

        /**
         * Set to false after the flash, so each item flashes at most once.
         */
        override fun setActive(active: Boolean) {
            needHighlight = active
        }

        override val id: Long get() = getNoticeId()

        override fun getExtras() = eventMap
    }

    class UnsupportedNoticeViewHolder(itemView: View) : ImpressionAdapter.ImpressionViewHolder<UnsupportedNoticeItem>(itemView) {
        /**
         * Bound once per view holder and reused for every item it shows.
         */
        private val binding = NoticeUnsupportedBinding.bind(itemView).apply {
            lifecycleOwner = itemView.findActivity()
            handler = this@UnsupportedNoticeViewHolder
        }

        override fun onBindItem(item: UnsupportedNoticeItem) {
            binding.item = item
            // Applies the new item now instead of on the next frame, so the view matches the item
            // before an impression fires.
            binding.executePendingBindings()

            (itemView as? BaseNoticeCard)?.run {
                setImpressionListener(
                    impressionListener = {
                        binding.item?.let {
                            if (it.isActive()) {
                                Logger2.e("noticenotice") { "notice" }
                                startFlashAnimation()
                                binding.item?.setActive(false)
                            }
                        }
                    }
                )
            }
        }
    }
}
