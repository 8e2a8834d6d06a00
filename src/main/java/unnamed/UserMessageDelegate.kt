/*
 * Renders the user's own messages in a conversation list: the delegate inflates each row and gives
 * its view holder the callbacks it was built with. Each row is backed by a
 * ConversationMessageModel, which wraps a Message and hands its validity, loading, selection,
 * expansion, feedback and reaction state to small holder objects, exposing much of it as LiveData
 * for data binding. The view holder puts the model into a generated binding, sets up row clicks
 * for multi-select, dims stale messages, and auto-expands long text after the first layout. Views
 * in the layout call the holder's getters and click methods, which route to the delegate's
 * callbacks.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem

/**
 * Optional callbacks are called with ?.invoke, so passing null turns that action into a no-op.
 * onSelectClick and onExpand have no default and must be supplied.
 */
class UserMessageDelegate(
    private val onSelectClick: (ConversationMessageModel, Boolean) -> Unit,
    private val getNormalItems: ((ConversationMessageModel) -> List<DebugOnlyFeature>?)? = null,
    private val onMultiSelectClick: ((Message, View) -> Unit)? = null,
    private val getEmojiItems: ((EmojiGroup) -> List<EmojiItem>?)? = null,
    private val onEmojiClick: ((Boolean, EmojiGroup, EmojiItem) -> Unit)? = null,
    impressionManager: ImpressionManager,
    private val isShareGenerate: Boolean = false,
    private val isNightMode: Boolean = false,
    private val onExpand: (ConversationMessageModel) -> Unit,
    private val onShowFunctionMenu: (ConversationMessageModel) -> Unit = {},
    private val onShowFeedbackBubble: (ConversationMessageModel, Boolean) -> Unit = { _, _ -> }
) : ImpressionAdapter<UserMessageDelegate.ConversationMessageModel, UserMessageDelegate.UserMessageViewHolder>(impressionManager) {

    // The layout is inflated unattached because the list attaches it. showReaction is always
    // passed as false here, so getShowReactionPicker is false for every holder this delegate
    // creates.
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UserMessageViewHolder {
        val view = inflater.inflate(R.layout.conversation_user_message_item, parent, false)
            return UserMessageViewHolder(
                view,
                onSelectClick, getNormalItems, onMultiSelectClick,
                getEmojiItems, onEmojiClick, false, isShareGenerate, isNightMode, onExpand, onShowFunctionMenu,
                onShowFeedbackBubble
            )

    }

    // The mode decides three flags: CONVERSATION sets isConversation and the displayable flag,
    // MEMORY_DISPLAY sets only the displayable flag, and MULTI_SELECT sets only isMultiSelect.
    class ConversationMessageModel(
        val text: String,
        val sender: Sender? = null,
        val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
        val isNew: Boolean = false
    ) : MessageItem, Identifiable, ClickableItem, ImpressionItem, EmojiGroup,
        ExpandableMessageItem,
        MessageStore {
        private val messageValidator: MessageValidityHolder = MessageValidityHolder(message)
        private val loadingState = LoadingStateHolder()
        private val reactionState: MessageExpandState = MessageExpandState(message)
        private val feedbackState: MessageState = MessageState(message)
        val isConversation: Boolean = mode == ChatMode2.CONVERSATION
        private val messageTextState: MessageTextState = MessageTextState(message, isConversation)
        /**
         * Backs isLoading, isSelected, getTag, setDismissible, setVisible and reset.
         */
        private val expandState: ExposureTracker = ExposureTracker("")
        val isMultiSelect: Boolean = mode == ChatMode2.MULTI_SELECT
        private val isMemoryDisplay: Boolean =
            mode == ChatMode2.CONVERSATION || mode == ChatMode2.MEMORY_DISPLAY
        /**
         * Starts empty; each change recomputes timeText.
         */
        val inputText: MutableLiveData<String> = MutableLiveData("")
        /**
         * Builds the message's server time, plus a space and the input text when that text is not
         * empty. For example, input "edited" gives the time followed by " edited", while empty
         * input gives the time alone. Each emission gets a new StringBuilder.
         */
        val timeText: LiveData<StringBuilder> = inputText.map {
            val time = message.serverTimeMs.formatTime(TimeFormat.HOUR_MINUTE_SECOND)
            val builder = StringBuilder(time)
            if (it.isNotEmpty()) {
                builder.append(" " + it)
            }
            builder
        }
        /**
         * A numeric message id such as "12345" becomes 12345L. An id that does not parse falls
         * back to this model's hashCode().
         */
        override val id: Long get() = message.id.toLongOrNull() ?: hashCode().toLong()

        override fun getExtras(): Map<String, Any?> = ListItemUtils.buildExtras(message, eventParam)

        /**
         * Used by the holder's onSelectClick to decide whether the function menu may open.
         */
        fun isDisplayable(): Boolean = isMemoryDisplay

        override fun getFlagLiveData(): MutableLiveData<Boolean> = feedbackState.getFlagLiveData()

        fun isStale(): Boolean = messageValidator.isStale()

        override val isValid: MutableLiveData<Boolean> get() = messageValidator.isValid

        /**
         * Always counts as already reported, so this row sends no impression.
         */
        override fun isVisible(): Boolean = true

        override fun isLoading(): Boolean = expandState.isLoading()

        override fun isSelected(): Boolean = expandState.isSelected()

        fun getLoading(): MutableLiveData<Boolean> = loadingState.observeLoading()

        /** Key the bubble uses to tell senders apart: the sender's name, empty without one. */
        fun getSenderUsername(): String = sender?.name.orEmpty()

        /** The reactions shown under the bubble (same LiveData as [emojiList]). */
        fun getEmojiReactions(): MutableLiveData<List<EmojiItem>> = emojiList

        /** True while the folded text with its "show all" button is shown (long text). */
        fun getShowExpand(): MutableLiveData<Boolean> = getExpandedState()

        /** True outside multi-select: the long-press menu is attached to the bubble then. */
        fun getDisableEdit(): Boolean = !isMultiSelect

        /** The multi-select check state shown by the select icon. */
        fun getEditMode(): MutableLiveData<Boolean> = getFlagLiveData()

        /**
         * Read through a getter on every access, so it always returns whatever messageTextState
         * currently holds.
         */
        override val emojiList: MutableLiveData<List<EmojiItem>> get() = messageTextState.getEmojiItems()

        override fun getTag(): String = expandState.getTag()

        fun getServerTime(): Long = messageTextState.getServerTime()

        fun getMessageText(): String = messageTextState.getMessageText()

        /**
         * Expansion state and line count both live in reactionState. onBindItem uses isExpanded as
         * a "checked once" mark and the LiveData to show the expanded text.
         */
        override fun getExpandedState(): MutableLiveData<Boolean> = reactionState.getExpandedState()

        override fun getLineCount(): Int = reactionState.getLineCount()

        override fun setLineCount(count: Int) { reactionState.setLineCount(count) }

        override fun isExpanded(): Boolean = reactionState.isExpanded()

        override fun setExpanded(expanded: Boolean) { reactionState.setExpanded(expanded) }

        override fun setDismissible(dismissible: Boolean) { expandState.setDismissible(dismissible) }

        override fun setVisible(visible: Boolean) { expandState.setVisible(visible) }

        override fun reset() { expandState.reset() }
    }

    // A holder is reused for different models, so every callback below reads binding.model when it
    // fires and not when it was created.
    class UserMessageViewHolder(
        view: View,
        private val onSelectClick: (ConversationMessageModel, Boolean) -> Unit,
        private val getNormalItems: ((ConversationMessageModel) -> List<DebugOnlyFeature>?)?,
        private val onMultiSelectClick: ((Message, View) -> Unit)?,
        private val getEmojiItems: ((EmojiGroup) -> List<EmojiItem>?)?,
        private val onEmojiClick: ((
            isEmojiMenu: Boolean,
            item: EmojiGroup,
            emoji: EmojiItem
        ) -> Unit)?,
        private val showReaction: Boolean = false,
        private val isShareGenerate: Boolean = false,
        private val isNightMode: Boolean = false,
        private val onExpand: (ConversationMessageModel) -> Unit,
        private val onShowFunctionMenu: (ConversationMessageModel) -> Unit,
        private val onShowFeedbackBubble: (ConversationMessageModel, Boolean) -> Unit
    ) :
        ImpressionAdapter.ImpressionViewHolder<ConversationMessageModel>(view) {
        /**
         * Bound once to the inflated view; onBindItem swaps the model in and out.
         */
        private val binding: AbstractMessageBinding = AbstractMessageBinding.bind(view)
        /**
         * Passes false as the first argument, which separates a tap on a shown reaction from a
         * pick in the emoji menu (true, below).
         */
        private val emojiClickAction: (EmojiItem) -> Unit = {
            binding.model?.let { model ->
                onEmojiClick?.invoke(false, model, it)
            }
        }
        /**
         * Supplies the emoji menu. Both listener actions clear the model's loading flag; onDismiss
         * leaves it unchanged.
         */
        private val emojiConfig = object : EmojiReactionData {
            private val listener = object : EmojiActionListener {
                override fun onDismiss() {}
                override fun onItemAction(item: AbstractHolder) {
                    binding.model?.getLoading()?.value = false
                }

                override fun onEmojiClick(emoji: EmojiItem) {
                    binding.model?.let { model ->
                        model.getLoading().value = false
                        onEmojiClick?.invoke(true, model, emoji)
                    }
                }
            }

            // Null when no model is bound, no callback was given, or the callback returns null.
            override fun getEmojiItems(): List<EmojiItem>? = binding.model?.let {
                getEmojiItems?.invoke(it)
            }

            override fun getListener(): EmojiActionListener = listener

            override fun getActions(): List<AbstractHolder> = emptyList()
            override fun getAlignment() = FeedbackAlignment.ALIGN_END
        }
        private val reactionConfig = object : NpcChatState {
            private val listener = object : FeedbackBubbleListener {
                override fun onExpandChanged(isAutoExpand: Boolean) {
                    binding.model?.let { model ->
                        onShowFeedbackBubble(model, isAutoExpand)
                    }
                }

                // NormalFeedbackItem is matched by type, while SharedFlagHolder is matched by
                // equality as a single object. Any other item is ignored.
                override fun onItemClick(item: DebugOnlyFeature) {
                    val model = binding.model ?: return
                    when (item) {
                        is NormalFeedbackItem -> {
                            ListItemUtils.reportClick(model.getMessageText(), model.position)
                        }

                        SharedFlagHolder -> {
                            onMultiSelectClick?.invoke(model.message, itemView)
                        }

                        else -> {}
                    }
                }

            }

            override fun getChatInfo() =
                FeedbackAlignment.ALIGN_END

            // Falls back to a single NormalFeedbackItem when no model is bound, no callback was
            // given, or the callback returns null.
            override fun getMembers(): List<DebugOnlyFeature> {
                return binding.model?.let { getNormalItems?.invoke(it) }
                    ?: listOf(NormalFeedbackItem())
            }

            override fun getSettings(): FeedbackBubbleListener = listener

            // True if either text view is fully on screen or the row's top edge is at or below the
            // parent's top. A row with top -20 and neither text fully visible gives false.
            override fun isActive(): Boolean {
                return binding.messageTextView.isCompletelyVisible() ||
                        binding.expandedText.isCompletelyVisible() ||
                        itemView.top >= 0
            }

        }

        init {
            // The activity becomes the lifecycle owner so LiveData expressions in the layout
            // update while it is active.
            binding.lifecycleOwner = view.findActivity()
            // Lets the layout call the holder's getters and click methods below.
            binding.viewHolder = this
            binding.expandButton.setBackgroundResource(
                if (isShareGenerate) {
                    R.drawable.conversation_expand_message_bg_share
                } else {
                    R.drawable.conversation_expand_message_bg
                }
            )
            if (isNightMode) {
                binding.root.applyNightMode(true)
            }
        }

        override fun onBindItem(item: ConversationMessageModel) {
            // Share-generate rows always show folded text and skip the auto-expansion further
            // down.
            if (isShareGenerate) {
                item.getExpandedState().value = false
            }
            binding.model = item
            binding.executePendingBindings()
            // Selection passes the current check state, with null treated as unselected.
            if (item.isMultiSelect) {
                binding.root.setOnClickListener {
                    val isSelected = item.getFlagLiveData().value ?: false
                    onSelectClick.invoke(item, isSelected)
                }
            } else {
                binding.root.setOnClickListener(null)
                // Needed because setting a listener on Android marks the view clickable even when
                // the listener is null; without it, a recycled row would still react to taps.
                binding.root.isClickable = false
            }
            // binding.model was set to item just above, so the false fallback only covers a missing
            // model. Valid or unknown messages keep full opacity; stale ones (before the mark) drop
            // to 0.75 on the container and 0.34 on the text, reaction and shadow views.
            val isStale = binding.model?.isStale() ?: false
            binding.messageContainer.alpha = if (isStale) {
                0.75f
            } else {
                1f
            }
            val alpha = if (isStale) 0.34f else 1f
            binding.expandedText.alpha = alpha
            binding.expandButton.alpha = alpha
            binding.messageTextView.alpha = alpha
            binding.emojiLayout.alpha = alpha
            binding.selectView.alpha = alpha
            binding.shareView.alpha = alpha
            // Setting expanded to true first means the line-count check runs once per model, even
            // across rebinds. doOnPreDraw waits for layout so that lineCount reflects the real
            // wrapped text.
            if (!item.isExpanded() && !isShareGenerate) {
                item.setExpanded(true)
                binding.root.doOnPreDraw {
                    // Text of 9 or more lines is expanded. New messages go through onExpand; older
                    // ones flip the expanded LiveData directly. A holder bound to another model
                    // by then skips it.
                    if (binding.model === item && binding.messageTextView.lineCount >= 9) {
                        binding.model?.let {
                            if (it.isNew) {
                                onExpand.invoke(it)
                            } else {
                                item.getExpandedState().value = true
                            }
                        }
                    }
                }
            }
        }

        /**
         * Always false for holders created by this delegate.
         */
        fun getShowReactionPicker(): Boolean = showReaction

        fun getNpcChatState(): NpcChatState = reactionConfig

        fun getEmojiClickAction(): (EmojiItem) -> Unit = emojiClickAction

        fun isShareGenerate(): Boolean = isShareGenerate

        fun getEmojiReactions(): EmojiReactionData = emojiConfig

        /**
         * Called from the layout. In MULTI_SELECT it toggles selection like a row tap. Otherwise
         * it opens the function menu only in CONVERSATION or MEMORY_DISPLAY, and does nothing in
         * any other mode.
         */
        fun onSelectClick() {
            val model = binding.model ?: return
            if (model.isMultiSelect) {
                val isSelected = model.getFlagLiveData().value ?: false
                onSelectClick.invoke(model, isSelected)
            } else if (model.isDisplayable()) {
                onShowFunctionMenu.invoke(model)
            }
        }

        /**
         * Does nothing when no model is bound; otherwise the expand decision is left to the
         * onExpand callback.
         */
        fun onExpandClick() {
            val model = binding.model ?: return
            onExpand.invoke(model)
        }

    }
}
