/*
 * Shows timeline rows, each holding a timestamp and text, in an impression-tracked list with
 * optional night styling. Each TimelineItem wraps a placeholder message that carries only its
 * timestamp, and the item's id is that timestamp. When a row is bound, the view holder picks the
 * text color from night mode and from whether the item's message holder reports the message as
 * stale.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData

import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationTimelineItemBinding
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.impr.ImpressionManager

internal class TimelineAdapter(
    impressionManager: ImpressionManager,
    private val nightMode: Boolean = false
) : ImpressionAdapter<TimelineAdapter.TimelineItem, TimelineAdapter.TimelineViewHolder>(
    impressionManager
) {

    internal class TimelineItem(
        val timestamp: Long,
        val text: String
    ) : Identifiable, ClickableItem, ImpressionItem by ExposureTracker("ai_dialog_content_view") {
        /**
         * Two rows with the same timestamp share the same id.
         */
        override val id: Long
            get() = timestamp
        /**
         * The message body is empty and only its server time holds the row's timestamp. Both
         * message and isValid are read through this holder.
         */
        private val messageHolder = MessageValidityHolder(
            Message(
                body = MessageBody(text = ""),
                serverTimeMs = timestamp
            )
        )
        override val message: Message
            get() = messageHolder.message

        override val isValid: MutableLiveData<Boolean>
            get() = messageHolder.isValid

        /**
         * This is true when the holder reports its message as stale.
         */
        val isSending: Boolean
            get() = messageHolder.isStale()

        /**
         * Always counts as already reported, whatever the item holds, so it sends no impression.
         */
        override fun isVisible() = true

    }

    internal class TimelineViewHolder(
        view: View,
        private val nightMode: Boolean = false
    ) : ImpressionAdapter.ImpressionViewHolder<TimelineItem>(view) {
        private val binding = ConversationTimelineItemBinding.bind(view)

        init {
            binding.lifecycleOwner = view.findActivity()
            binding.handler = this

            // Night styling is applied once, when the holder is created, because nightMode is
            // fixed for each holder.
            if (nightMode) {
                binding.root.applyNightMode(true)
            }
        }

        override fun onBindItem(item: TimelineItem) {
            binding.item = item
            binding.executePendingBindings()

            // A missing item counts as sending, so it takes the first color of each pair.
            val isBlank = binding.item?.isSending ?: true
            val color = if (nightMode) {
                if (isBlank) ContextUtils.getColor(R.color.white_40) else ContextUtils.getColor(R.color.white_30)
            } else {
                if (isBlank) ContextUtils.getColor(R.color.c1_50) else ContextUtils.getColor(R.color.c1_34)
            }
            binding.text.setTextColor(color)
        }
    }

    /**
     * Passes the adapter's nightMode to every holder so that all rows share one color scheme.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimelineViewHolder {
        return TimelineViewHolder(
            inflater.inflate(R.layout.conversation_timeline_item, parent, false),
            nightMode
        )
    }

}
