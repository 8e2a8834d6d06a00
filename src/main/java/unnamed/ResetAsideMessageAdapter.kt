/*
 * Renders the aside rows of a conversation that mark reset events, choosing each row's text and
 * styling from the message extension's resetType. The adapter only builds ResetAsideViewHolder
 * instances; each holder binds an AsideMessageItem through data binding, then sets colours and
 * weight by hand according to night mode and whether the item is still a valid mark. Reset choices
 * pass through the holder, directly or via ResetOptionDialog, and reach the onClickReset callback
 * only while the item is valid. Impression tracking for each item is delegated to its
 * ExposureTracker.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.chat_display.ChatDisplayActivity
import com.garsaren.glow.business.conversation.ui.chat_display.ChatDisplayParam
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.util.AppFrontBackHelper

internal class ResetAsideMessageAdapter(
    private val onClickReset: (resetType: ResetType, msg: Message) -> Unit,
    private val onBindValidMark: (MsgTimestamp) -> Unit,
    private val isNightMode: Boolean = false,
    impressionManager: ImpressionManager
) : ImpressionAdapter<ResetAsideMessageAdapter.AsideMessageItem, ResetAsideMessageAdapter.ResetAsideViewHolder>(impressionManager) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ResetAsideViewHolder {
        return ResetAsideViewHolder(
            inflater.inflate(
                R.layout.conversation_reset_aside_message_item,
                parent,
                false,
            ),
            onClickReset,
            onBindValidMark,
            isNightMode,
        )
    }

    class ResetAsideViewHolder(
        view: View,
        private val onClickReset: (resetType: ResetType, msg: Message) -> Unit,
        private val onBindValidMark: (MsgTimestamp) -> Unit,
        private val isNightMode: Boolean = false,
    ) : ImpressionAdapter.ImpressionViewHolder<ResetAsideMessageAdapter.AsideMessageItem>(view) {
        /**
         * The lifecycle owner lets the binding observe LiveData such as the item's isValid;
         * applying night mode here runs once per holder, not per bind.
         */
        private val binding = ConversationResetAsideMessageItemBinding.bind(view).apply {
            lifecycleOwner = view.findActivity()
            setHolder(this@ResetAsideViewHolder)
            if (isNightMode) {
                root.applyNightMode(true)
            }
        }

        override fun onBindItem(item: ResetAsideMessageAdapter.AsideMessageItem) {
            binding.item = item
            // Applies the new item's bound values at once rather than on the next frame, so the
            // direct colour and typeface changes below are made on top of them.
            binding.executePendingBindings()
            // Needed for the ClickableSpan in resetType 4 text to receive taps; without it the
            // link is drawn but inert.
            binding.asideTv.movementMethod = LinkMovementMethod.getInstance()

            val type = item.message.getExtension()?.resetType
            // Only "restart done" (2) and "loaded" (4) rows report a mark, keyed by the message's
            // server time and id.
            if (type == 2 || type == 4) {
                onBindValidMark(
                    MsgTimestamp(
                        item.message.serverTimeMs,
                        item.message.id,
                    )
                )
            }

            // A missing item falls back to the valid styling.
            val isValidMark = binding.item?.isValidMark() ?: true
            // Example: night mode and a stale row gives white_30 for text, white_30 for keys and a
            // normal typeface; day mode and a valid row gives c1_50 text, c36 keys and bold.
            val textColor = if (isNightMode) {
                if (isValidMark) ContextUtils.getColor(R.color.white_40) else ContextUtils.getColor(R.color.white_30)
            } else {
                if (isValidMark) ContextUtils.getColor(R.color.c1_50) else ContextUtils.getColor(R.color.c1_34)
            }

            val keyColor = if (isNightMode) {
                if (isValidMark) ContextUtils.getColor(R.color.c60) else ContextUtils.getColor(R.color.white_30)
            } else {
                if (isValidMark) ContextUtils.getColor(R.color.c36) else ContextUtils.getColor(R.color.c1_34)
            }
            val style = if (isValidMark) Typeface.BOLD else Typeface.NORMAL
            binding.asideTv.setTextColor(textColor)
            // Only the reset hint row styles the key and plain text views; other types change just
            // asideTv.
            if (type == 1) {
                binding.firstKeyTv.setTextColor(keyColor)
                binding.firstKeyTv.setTypeface(null, style)
                binding.secondKeyTv.setTextColor(keyColor)
                binding.secondKeyTv.setTypeface(null, style)
                binding.firstPlainTv.setTextColor(textColor)
                binding.secondPlainTv.setTextColor(textColor)
            }
        }

        /**
         * Does nothing when no item is bound or the item is stale, so a reset is never requested
         * from an outdated row.
         */
        fun onResetTypeSelected(resetType: ResetType) {
            binding.item?.let { item ->
                if (item.isValidMark()) {
                    item.message.let { msg -> onClickReset(resetType, msg) }
                }
            }
        }

        /**
         * Same guards as onResetTypeSelected; the dialog's answer maps true to RESET_MEMORY and
         * false to LOAD_PART_OF_MEMORY before calling onClickReset with the bound message.
         */
        fun showResetDialog() {
            val item = binding.item ?: return
            if (!item.isValidMark()) return
            ResetOptionDialog(itemView.context).apply {
                onConfirm = { isCompleteReplication ->
                    if (isCompleteReplication) {
                        ResetType.RESET_MEMORY
                    } else {
                        ResetType.LOAD_PART_OF_MEMORY
                    }.also { type ->
                        onClickReset(type, item.message)
                    }
                }
                show()
            }
        }

        /**
         * Bottom dialog with two confirm buttons and a cancel button; a confirm calls onConfirm
         * before dismissing, cancel only dismisses. onConfirm defaults to a no-op, so confirming
         * before it is set does nothing.
         */
        class ResetOptionDialog(context: Context) : Dialog(context, R.style.ConversationBottomInOutDialog) {

            var onConfirm: (isCompleteReplication: Boolean) -> Unit = {}

            init {
                val binding = ConversationAsideMsgResetBinding.inflate(LayoutInflater.from(context))
                setContentView(binding.root)
                layoutBottom()
                binding.resetMemoryBtn.setOnClickListener {
                    onConfirm(true)
                    dismiss()
                }
                binding.loadPartOfMemoryBtn.setOnClickListener {
                    onConfirm(false)
                    dismiss()
                }
                binding.cancelBtn.setOnClickListener {
                    dismiss()
                }
            }
        }
    }

    /**
     * Row model whose text is fixed at construction from the message extension; a later change to
     * the extension does not update displayText.
     */
    class AsideMessageItem(
        private val text: String,
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
        val isNightMode: Boolean = false,
        private val npcInfo: NpcInfo?,
    ) : MessageItem, ClickableItem, Identifiable, ImpressionItem {

        val displayText: CharSequence
        private val messageValidity = MessageValidityHolder(message)
        private val eventTracker = ExposureTracker("ai_dialog_content_view")

        val isLoaded: Boolean

        init {
            val type = message.getExtension()?.resetType
            // 1: reset hint, 2: restart done, 3: back track done, 4: loaded, with a link to the loaded chat
            displayText = when (type) {
                1 -> ContextUtils.getString(R.string.hint_to_reset_message)
                2 -> ContextUtils.getString(R.string.done_with_restart_message)
                3 -> ContextUtils.getString(R.string.done_with_back_track_message)
                4 -> {
                    SpannableStringBuilder().apply {
                        val title = ContextUtils.getString(R.string.done_with_loaded_message)
                        // The span covers only the appended check_loaded_info part: with a title
                        // of 10 characters and content of 16, characters 10 to 16 are clickable.
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
                        // span.
                        val content = title + ContextUtils.getString(R.string.check_loaded_info)
                        append(content)
                        setSpan(
                            ChatDisplaySpan(4, isNightMode),
                            title.length,
                            content.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
                else -> text
            }
            isLoaded = (type == 1)
        }

        /**
         * A numeric message id is used directly ("42" gives 42); any other id, such as "abc",
         * falls back to the item's hashCode.
         */
        override val id: Long get() = message.id.toLongOrNull() ?: hashCode().toLong()

        override fun getTag() = eventTracker.tag
        override fun getExtras() = ListItemUtils.buildExtras(message, eventParam)

        override fun reset() {
            eventTracker.reset()
        }

        /** Always counts as already reported, so this row sends no impression. */
        override fun isVisible() = true

        override fun setDismissible(value: Boolean) {
            eventTracker.setDismissible(value)
        }

        override fun isSelected() = eventTracker.isSelected()

        override fun isLoading() = eventTracker.isLoading()

        override fun setVisible(value: Boolean) {
            eventTracker.setVisible(value)
        }

        override val isValid: MutableLiveData<Boolean> get() = messageValidity.isValid

        /** True while the row is after the chat's mark (valid); its reset options only work then. */
        fun isValidMark() = !messageValidity.isStale()

        /**
         * Inner class so the click can read the item's message and npcInfo.
         */
        inner class ChatDisplaySpan(private val type: Int, private val isNightMode: Boolean) : ClickableSpan() {
            override fun onClick(widget: View) {
                if (type == 4) {
                    // Returns silently when no activity is resumed or the message has no memoryId;
                    // a missing npcInfo opens the screen with an empty NpcBean.
                    val activity = AppFrontBackHelper.getResumedActivity() ?: return
                    val memoryId = message.getExtension()?.memoryId ?: return
                    val npcBean = npcInfo?.toNpcBean() ?: NpcBean()
                    ChatDisplayActivity.start(
                        activity,
                        ChatDisplayParam(
                            ChatDisplayType.LOADED_CHAT,
                            npcBean,
                            memoryId
                        )
                    )
                }
            }

            // Applies after the default link drawing, replacing its colour and underline with the
            // theme colour, bold and no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = if (isNightMode) {
                    ContextUtils.getColor(R.color.c60)
                } else {
                    ContextUtils.getColor(R.color.c36)
                }
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = false
            }
        }
    }

}
