/*
 * Renders notices paired with an NPC in a list that records impressions. The delegate inflates the
 * item layout and wraps each view in a holder, which binds an NpcNoticeItem through data binding
 * and passes clicks to the callback given to the delegate. Each NpcNoticeItem works out its title,
 * card type and display text once, at construction. Its isActive flag is read when the card is
 * seen, triggers a single flash and is then cleared.
 */
package unnamed

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.notice.impl.ui.adapter.base.BaseNoticeCard
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.impr.ImpressionManager

class NpcNoticeDelegate(
    private val onClickWithNpcCard: (NpcNoticeDelegate.NpcNoticeItem) -> Unit,
    impressionManager: ImpressionManager
) :
    ImpressionAdapter<NpcNoticeDelegate.NpcNoticeItem, NpcNoticeDelegate.NpcNoticeViewHolder>(
        impressionManager
    ) {
    class NpcNoticeViewHolder(
        view: View,
        private val onClickWithNpcCard: (NpcNoticeItem) -> Unit
    ) :
        ImpressionViewHolder<NpcNoticeItem>(view) {
        private val binding = NoticeWithNpcListItemBinding.bind(view)

        init {
            binding.lifecycleOwner = view.findActivity()
            binding.listener = this
        }

        /**
         * Runs the pending bindings at once so the view shows the new item before the impression
         * listener is attached, instead of waiting for the next frame and briefly showing the
         * recycled item's data.
         */
        override fun onBindItem(item: NpcNoticeItem) {
            binding.item = item
            binding.executePendingBindings()
            // Only a root view of type BaseNoticeCard gets the impression highlight; any other
            // root is bound without it.
            val baseNoticeCard = itemView as? BaseNoticeCard
            baseNoticeCard?.setImpressionListener {
                // Reads binding.item when the impression fires, not the item captured at bind
                // time, so a recycled holder acts on the item it currently shows.
                if (binding.item?.isActive == true) {
                    Logger2.e("noticenotice") { "highlight notice" }
                    baseNoticeCard.startFlashAnimation()
                    // The flag lives on the item and not on the view, so clearing it stops the
                    // same item from flashing again when it is rebound or seen again.
                    binding.item?.isActive = false
                }
            }
        }

        fun onItemClick() {
            // Does nothing when no item has been bound yet.
            val item = binding.item ?: return
            onClickWithNpcCard.invoke(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcNoticeViewHolder {
        val view = inflater.inflate(R.layout.notice_with_npc_list_item, parent, false)
        return NpcNoticeViewHolder(view, onClickWithNpcCard)
    }

    class NpcNoticeItem(
        val notice: Notice,
        val npc: NpcBean,
        private var needHighlight: Boolean,
        private val eventParams: Map<String, Any>
    ) : Identifiable, TrackingState by ExposureTracker("notice_view"), ImpressionItem {
        val noticeTitle: String
        val noticeType: MessageCardType
        val contentText: CharSequence
        val npcName = npc.name
        private val noticeId = notice.noticeId
        val noticeTimestamp = notice.timestamp
        private val eventParamsCopy = analyticsParams

        init {
            val type = NoticeUtils.getCardType(notice.noticeType)
            noticeTitle = notice.title
            noticeType = type
            // Only NEW_TOPIC_OPINION cards put the NPC name before the content; every other type
            // shows notice.content as it is.
            contentText = if (type == MessageCardType.NEW_TOPIC_OPINION) {
                SpannableStringBuilder(npc.name + "：" + notice.content).apply {
                    val span = StyleSpan(Typeface.BOLD)
                    // The range runs to name length plus one so it covers the full-width colon
                    // too, e.g. name "Ava" gives 0..4 over "Ava：".
                    setSpan(span, 0, npc.name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(getColor(R.color.c1)), 0, npc.name.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                notice.content
            }
        }

        override val id: Long
            get() = notice.noticeId

        override var isActive: Boolean
            get() = needHighlight
            set(value) {
                needHighlight = value
            }

        override val analyticsParams: Map<String, Any>
            get() = eventParams

        override val timestamp: Long
            get() = noticeId

        override fun getExtras(): Map<String, Any> = eventParamsCopy
    }
}
