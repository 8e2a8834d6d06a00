/*
 * Shows notices of an unsupported type in an impression-tracked list. UnsupportedNoticeItem
 * carries the notice id, timestamp, event parameters and a highlight flag, which it exposes as
 * isActive. Its exposure tracking is delegated to an ExposureTracker tagged "notice_view". When a
 * holder is bound, it pushes the item into its data binding. If the card reports an impression
 * while the item is still active, the card flashes once and the flag is cleared.
 */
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
        override val timestamp: Long,
        private var needHighlight: Boolean,
        private val eventParams: Map<String, Any?>,
    ) : Identifiable, ImpressionItem, TrackingState by ExposureTracker("notice_view") {
        /**
         * Runs during construction. analyticsParams just returns the constructor map, so eventMap
         * is that same map.
         */
        private val eventMap = analyticsParams

        /**
         * isActive is the highlight flag; clearing it is what keeps the flash from repeating.
         */
        override var isActive: Boolean
            get() = needHighlight
            set(active) {
                needHighlight = active
            }

        override val analyticsParams: Map<String, Any?>
            get() = eventParams

        override val id: Long get() = noticeId

        override fun getExtras() = eventMap
    }

    class UnsupportedNoticeViewHolder(itemView: View) : ImpressionAdapter.ImpressionViewHolder<UnsupportedNoticeItem>(itemView) {
        private val binding = NoticeUnsupportedBinding.bind(itemView).apply {
            lifecycleOwner = itemView.findActivity()
            handler = this@UnsupportedNoticeViewHolder
        }

        override fun onBindItem(item: UnsupportedNoticeItem) {
            binding.item = item
            // Applies the binding now, so a recycled view doesn't show the previous item's data.
            binding.executePendingBindings()

            (itemView as? BaseNoticeCard)?.run {
                setImpressionListener(
                    listener = {
                        binding.item?.let {
                            if (it.isActive) {
                                Logger2.e("noticenotice") { "notice" }
                                startFlashAnimation()
                                binding.item?.isActive = false
                            }
                        }
                    }
                )
            }
        }
    }
}
