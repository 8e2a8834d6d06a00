/*
 * Shows guided-question chat messages in an impression-tracked list. onCreateViewHolder inflates
 * the question layout, and QuestionViewHolder binds each QuestionMessageItem to it through data
 * binding. Each item carries its styled question text, the message and its position. It hands
 * every visibility, selection and exposure query to its own ExposureTracker.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * 引导问题 消息Adapter
 */
class QuestionMessageDelegate(impressionManager: ImpressionManager) :
    ImpressionAdapter<QuestionMessageDelegate.QuestionMessageItem, QuestionMessageDelegate.QuestionViewHolder>(
        impressionManager
    ) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): QuestionViewHolder {
        // The view is inflated with attachToRoot false, because the list attaches the row itself.
        return QuestionViewHolder(
            inflater.inflate(R.layout.conversation_question_message_item, parent, false)
        )
    }

    class QuestionMessageItem(
        val questionText : SpannableStringBuilder,
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
    ) : MessageItem, ListItem, ImpressionItem {
        /**
         * One tracker per item, so exposure state is never shared between rows; reset, visibility,
         * loading and selection all read or write it.
         */
        private val tracker = ExposureTracker("ai_dialog_content_view")

        // Falls back to the hash code when the message id is not numeric
        override val id: Long
            get() = message.id.toLongOrNull() ?: this.hashCode().toLong()

        /**
         * Extras are built from the message together with the event parameters passed in at
         * construction.
         */
        override fun getExtras(): Map<String, Any?> =
            ListItemUtils.buildExtras(message, eventParam)

        override fun getTag(): String = tracker.getTag()

        override fun reset() {
            tracker.reset()
        }

        override fun setDismissible(dismissible: Boolean) {
            tracker.setDismissible(dismissible)
        }

        override fun isVisible(): Boolean = tracker.isVisible()

        override fun isLoading(): Boolean = tracker.isLoading()

        override fun isSelected(): Boolean = tracker.isSelected()

        override fun setVisible(visible: Boolean) {
            tracker.setVisible(visible)
        }
    }

    class QuestionViewHolder constructor(itemView: View)  : ImpressionViewHolder<QuestionMessageItem>(itemView) {

        /**
         * The binding wraps the already inflated row, and holder points back to this view holder
         * so layout expressions can reach it.
         */
        private val binding = ConversationQuestionMessageItemBinding.bind(itemView).apply {
            lifecycleOwner = itemView.findActivity()
            holder = this@QuestionViewHolder
        }

        /**
         * executePendingBindings applies the new item at once, so the text is current while the
         * row is still being bound.
         */
        override fun onBindItem(item: QuestionMessageItem) {
            binding. item = item
            binding. executePendingBindings()
            // LinkMovementMethod lets clickable spans in the question text respond to taps.
            binding.questionText.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
