/*
 * Turns aside messages into list rows with impression tracking. onCreateViewHolder inflates each
 * row and passes the adapter's nightMode flag to an AsideMessageViewHolder. That holder binds an
 * AsideMessageModel and picks the text color from nightMode and the model's isExpanded state. The
 * model forwards its visibility, tag, loading and selection calls to its own ExposureTracker. It
 * exposes validity through a MessageValidityHolder built from its message.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationAsideMessageItemBinding
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * 旁白消息列表项
 */
class AsideMessageItem constructor(
    impressionManager: ImpressionManager,
    private val nightMode: Boolean = false,
) :
    ImpressionAdapter<AsideMessageItem.AsideMessageModel, AsideMessageItem.AsideMessageViewHolder>(impressionManager) {

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): AsideMessageViewHolder {
        val itemView =
            layoutInflater.inflate(R.layout.conversation_aside_message_item, parent, false)
        return AsideMessageViewHolder(itemView, nightMode)
    }

    /**
     * 旁白消息Model
     * @param text String 展示文本
     * @param fromNpc Boolean 是否为NPC旁白
     * @param eventParam NpcProvider 埋点所需
     * @param mode ChatMode2 聊天模式
     * @property position Position
     * @property message Message
     */
    class AsideMessageModel(
        val text: String,
        private val fromNpc: Boolean,
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message
    ) : MessageItem, ClickableItem, Identifiable, ImpressionItem {

        /**
         * A numeric message id is used as-is, so "42" gives 42. Any other id falls back to this
         * model's hashCode, which the class does not override, so two models for the same
         * non-numeric message get different ids.
         */
        override val id: Long get() = message.id.toLongOrNull() ?: hashCode().toLong()

        /**
         * Built once per model from its message; isValid and isExpanded both read from it.
         */
        private val messageState: MessageValidityHolder = MessageValidityHolder(message)

        /**
         * Each model owns its own tracker tagged "ai_dialog_content_view", so the visibility, tag,
         * loading and selection calls below describe this row only.
         */
        private val contentView: ExposureTracker = ExposureTracker("ai_dialog_content_view")

        override fun reset() = contentView.reset()

        override fun setVisible(value: Boolean) = contentView.setVisible(value)

        override fun isVisible(): Boolean = contentView.isVisible()

        override fun setDismissible(value: Boolean) = contentView.setDismissible(value)

        override fun getTag(): String = contentView.getTag()

        override val isValid: MutableLiveData<Boolean>
            get() = messageState.isValid

        fun isExpanded(): Boolean = messageState.isStale()

        override fun isLoading(): Boolean = contentView.isLoading()

        override fun isSelected(): Boolean = contentView.isSelected()

        override fun getExtras(): Map<String, Any> =
            ListItemUtils.buildExtras(message, eventParam)

        fun isFromNpc(): Boolean = fromNpc
    }

    /**
     * 旁白消息ViewHolder，夜间模式下使用浅色文字
     */
    class AsideMessageViewHolder(view: View, private val nightMode: Boolean = false) :
        ImpressionAdapter.ImpressionViewHolder<AsideMessageModel>(view) {
        private val binding: ConversationAsideMessageItemBinding = ConversationAsideMessageItemBinding.bind(view)

        /**
         * With the activity as lifecycle owner, the layout can observe LiveData such as isValid.
         * The night style is applied once here, not on each bind.
         */
        init {
            binding.lifecycleOwner = view.findActivity()
            binding.viewHolder = this
            if (nightMode) {
                binding.root.applyNightMode(true)
            }
        }

        override fun onBindItem(item: AsideMessageModel) {
            binding.item = item
            // Applies the item's bound values right away, so the text color set by hand below
            // comes after them.
            binding.executePendingBindings()
            // The item was just set, so the true fallback applies only if it were null. A stale
            // message gives white_40 at night or c1_50 by day; otherwise white_30 or c1_34.
            val isExpanded = binding.item?.isExpanded() ?: true
            val color = if (nightMode) {
                ContextUtils.getColor(if (isExpanded) R.color.white_40 else R.color.white_30)
            } else {
                ContextUtils.getColor(if (isExpanded) R.color.c1_50 else R.color.c1_34)
            }
            binding.messageText.setTextColor(color)
        }
    }
}
