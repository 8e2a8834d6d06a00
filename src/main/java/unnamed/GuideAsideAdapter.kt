/*
 * Shows aside messages in a chat list, each row with an optional hint and a tap action.
 * GuideAsideItem wraps a Message, takes its id and extras from it, and hands exposure state to an
 * ExposureTracker and staleness to a MessageValidityHolder. The view holder binds an item through
 * data binding and picks text colors from night mode and staleness. A tap passes the message's
 * aside type to the onClickGuide callback, which the adapter gives to each holder it creates.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager

class GuideAsideAdapter(
    impressionManager: ImpressionManager,
    private val onClickGuide: (String) -> Unit,
    private val isNightMode: Boolean = false,
) :
    ImpressionAdapter<GuideAsideAdapter.GuideAsideItem, GuideAsideAdapter.GuideAsideViewHolder>(
        impressionManager
    ) {
    class GuideAsideItem(
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
    ) : ListItem, MessageItem, ImpressionItem {

        /**
         * exposureTracker is declared further down, but since this is a function the field is read
         * only when it is called, after construction.
         */
        override fun getTag(): String =
            exposureTracker.tag
        /**
         * A numeric message id is used as is, so "42" gives 42; any other id falls back to this
         * item's hashCode.
         */
        override val id: Long
            get() = message.id.toLongOrNull() ?: hashCode().toLong()
        override fun getExtras(): Map<String, Any> =
            ListItemUtils.buildExtras(message, eventParam)

        // Only the guide aside types show the "click to see guide" hint.
        val guideText = message.getExtension()?.asideType?.let {
            if (it == "guide_aside_function_panel_open"
                || it == "guide_aside_press_bubble"
                || it == "guide_aside_click_bubble"
            ) {
                resString(R.string.click_to_see_guide)
            } else null
        }

        private val exposureTracker = ExposureTracker("ai_dialog_content_view")
        override fun reset() {
            exposureTracker.reset()
        }

        override fun setDismissible(dismissible: Boolean) {
            exposureTracker.setDismissible(dismissible)
        }

        /** Always counts as already reported, so this row sends no impression. */
        override fun isVisible(): Boolean {
            return true
        }

        override fun isLoading(): Boolean {
            return exposureTracker.isLoading()
        }

        override fun isSelected(): Boolean {
            return exposureTracker.isSelected()
        }

        override fun setVisible(visible: Boolean) {
            exposureTracker.setVisible(visible)
        }

        private val validator = MessageValidityHolder(message)

        fun isValid() = validator.isValid

        fun isDisabled(): Boolean {
            return validator.isStale()
        }
    }

    class GuideAsideViewHolder(
        view: View,
        private val onClickGuide: (String) -> Unit,
        private val isNightMode: Boolean = false,
    ) : ImpressionAdapter.ImpressionViewHolder<GuideAsideItem>(view) {
        private val binding: GuideAsideBinding

        /**
         * handler = this lets the layout call onGuideClick. Night mode styling is applied once,
         * when the holder is built, because isNightMode is fixed for the holder.
         */
        init {
            binding = GuideAsideBinding.bind(view)
            binding.lifecycleOwner = view.findActivity()
            binding.handler = this
            if (isNightMode) {
                binding.root.applyNightMode(true)
            }
        }

        override fun onBindItem(item: GuideAsideItem) {
            binding.item = item
            binding.executePendingBindings()
            // Reads back the bound item and treats the row as disabled if it is null. Example: in
            // night mode a stale message gets white_40 guide text and c60 sub text, while a
            // current one gets white_30 and c60_34.
            val item = binding.item
            val disabled = item?.isDisabled() ?: true
            val guideTextColor = if (isNightMode) {
                resColor(if (disabled) R.color.white_40 else R.color.white_30)
            } else {
                resColor(if (disabled) R.color.c1_50 else R.color.c1_34)
            }
            binding.guideText.setTextColor(guideTextColor)

            val subTextColor = if (isNightMode) {
                resColor(if (disabled) R.color.c60 else R.color.c60_34)
            } else {
                resColor(if (disabled) R.color.c36 else R.color.c36_34)
            }
            binding.subText.setTextColor(subTextColor)
        }

        fun onGuideClick() {
            // Any non-empty aside type is passed on, not only the types that show a hint; a
            // missing or empty type makes the tap do nothing.
            binding.item?.message?.getExtension()?.asideType?.also {
                if (it.isNotEmpty()) {
                    onClickGuide.invoke(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GuideAsideViewHolder {
        // The parent supplies layout params only; with false, the inflated view is returned
        // without being attached.
        val view = inflater
            .inflate(
                R.layout.conversation_guide_aside_message_item,
                parent,
                false
            )
        return GuideAsideViewHolder(view, onClickGuide, isNightMode)
    }
}
