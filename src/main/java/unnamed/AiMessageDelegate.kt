/*
 * Builds and binds the list rows for AI chat replies. AiMessageDelegate inflates one
 * AiMessageViewHolder per row and passes every callback and display flag to it unchanged.
 * AiMessageModel precomputes each message's display state, such as its text, timestamp, voice
 * duration label and mode flags, and exposes LiveData that the layout binding observes. On bind,
 * the holder sets binding.model, picks backgrounds and alpha from voice validity, and routes taps,
 * emoji-panel events and feedback-bubble events back to the delegate's callbacks together with the
 * bound model. On a model's first bind outside share rendering, a one-shot pre-draw check measures
 * the line count, then expands long new replies or flags long old ones.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem
import kotlin.math.ceil

/**
 * onShowFunctionMenu and onShowFeedbackBubble default to no-ops. getEmojiItems takes an
 * EmojiGroup, so it also fits the holder's AiMessageModel-typed provider, because the model is an
 * EmojiGroup.
 */
class AiMessageDelegate(
    private val onVoiceClick: (ChatHolder) -> Unit,
    private val getNormalItems: (model: AiMessageModel) -> List<DebugOnlyFeature>,
    private val getEmojiItems: (model: EmojiGroup) -> List<EmojiItem>,
    private val onEmojiClick: (long: Boolean, model: EmojiGroup, emoji: EmojiItem) -> Unit,
    private val onFeedbackClick: (message: Message) -> Unit,
    private val onMultiSelectClick: (message: Message, anchor: View) -> Unit,
    private val onSelectClick: (model: AiMessageModel, selectState: Boolean) -> Unit,
    private val onChangeBackUp: (model: AiMessageModel) -> Unit,
    private val onExpand: (model: AiMessageModel) -> Unit,
    private val onShowFunctionMenu: (model: AiMessageModel) -> Unit = {},
    private val onShowFeedbackBubble: (model: AiMessageModel, onB: Boolean) -> Unit = { _, _ -> },
    impressionManager: ImpressionManager,
    private val showReaction: Boolean = true,
    private val isShareGenerate: Boolean = false,
    private val isNightMode: Boolean = false
) : ImpressionAdapter<AiMessageDelegate.AiMessageModel, AiMessageDelegate.AiMessageViewHolder>(impressionManager) {
    // Inflated with attachToRoot false so the list itself attaches the row; all holders share the
    // same callback instances.
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AiMessageViewHolder {
        return AiMessageViewHolder(
            inflater.inflate(R.layout.conversation_ai_message_item, parent, false),
            onVoiceClick,
            getNormalItems,
            getEmojiItems,
            onEmojiClick,
            onFeedbackClick,
            onMultiSelectClick,
            onSelectClick,
            onChangeBackUp,
            onExpand,
            onShowFunctionMenu,
            onShowFeedbackBubble,
            showReaction,
            isShareGenerate,
            isNightMode
        )
    }

    // One model per message, and its mode fixes all mode flags at construction. Expand state comes
    // from MessageExpandState, avatar data from AvatarDelegate using the NPC portrait, and
    // impression tracking from an NpcImprEvent keyed by the message id unless one is passed in.
    class AiMessageModel(
        private val text: String,
        private val voice: MutableLiveData<ChatHolder>?,
        private val sender: Sender? = null,
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
        private val isNightMode: Boolean = false,
        private val isNew: Boolean = false,
        private val npcInfo: NpcInfo? = null,
        private val impression: NpcImprEvent = NpcImprEvent(message.id, "ai_dialog_content_view")
    ) : MessageItem, ClickableItem, MediaMessageItem, ListItem,
        ExpandableMessageItem by MessageExpandState(message), MessageStore,
        EmojiGroup, AvatarItem by AvatarDelegate(npcInfo?.portrait.orEmpty(), isNightMode),
        ImpressionItem by impression {
        /**
         * Backs both hasValidVoice and the isValid LiveData.
         */
        private val messageValidityHolder = MessageValidityHolder(message)
        /** True while the long-press reaction panel is open. */
        private val longPressState = MutableLiveData(false)
        /** Set true for long text that was measured but not expanded; false in share renders. */
        private val flagLiveData = MutableLiveData(false)
        /** True once the bubble's first-layout check ran (see setPlaying). */
        private var voiceReady = false
        /**
         * A plain field rather than LiveData, so a change reaches the view only when a caller
         * reads it again.
         */
        private var playProgress = 0

        private val messageStateHolder = MessageState(message)
        /**
         * Supplies emojiList; it is told whether the model is in conversation mode.
         */
        private val emojiReactionHelper = MessageTextState(
            message,
            mode == ChatMode2.CONVERSATION
        )

        /**
         * Conversation mode counts as both memory display and pure display. For example,
         * MULTI_SELECT gives isPureDisplay true and isMemoryDisplay false.
         */
        private val isConversation = mode == ChatMode2.CONVERSATION
        private val isMultiSelect = mode == ChatMode2.MULTI_SELECT
        private val isMemoryDisplay = isConversation || mode == ChatMode2.MEMORY_DISPLAY
        private val isPureDisplay = isConversation || isMultiSelect || mode == ChatMode2.PURE_DISPLAY

        /**
         * True only when the message has an extension that reports a failed NPC send; a message
         * without an extension gives false.
         */
        private val isBubbleHtml =
            message.getExtension()?.let { extension ->
                extension.isNpcSendMsgFailed()
            } ?: false

        /**
         * The suffix goes only on the displayed text. getText and the reported text_length still
         * use the raw text.
         */
        private val displayText: CharSequence = if (!isBubbleHtml)
            text
        else
            SpannableStringBuilder(text).append(TextSuffixes.createSuffix(isNightMode))

        /**
         * Formatted once at construction, so it does not follow later changes to the message.
         */
        private val timeText = "${
            message.serverTimeMs.formatTime(TimeFormat.HOUR_MINUTE_SECOND)
        } ${ContextUtils.getString(R.string.generated_by_ai)}"

        /**
         * Rounds milliseconds up to whole seconds: 1500 ms gives 2, 1000 gives 1 and 0 gives 0.
         * Null when there is no voice LiveData.
         */
        private val durationHolder = voice?.map { holder ->
            ceil(holder.durationMs / 1000.0).toInt()
        }

        /**
         * A duration of 2 shows as 2" and a duration of zero shows the voice_none string. Without
         * any voice LiveData, a fixed voice_none value is used.
         */
        private val voiceText: LiveData<String> = durationHolder?.map { duration ->
            if (duration > 0) "$duration\"" else ContextUtils.getString(R.string.voice_none)
        } ?: MutableLiveData(ContextUtils.getString(R.string.voice_none))

        private val checkedState = MutableLiveData(false)

        /**
         * getLottieState returns this same instance.
         */
        override val loadState: MutableLiveData<LoadState> = MutableLiveData(LoadState.ON_START)

        override val isPlaying: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * Read from the voice LiveData on each access, so it follows the latest posted holder.
         */
        override val url: String? get() = voice?.value?.url

        /**
         * Evaluated once from the voice value present at construction. A voice posted later does
         * not change hasVoice, although url and voiceText do follow it.
         */
        private val hasVoice = voice?.value?.let {
            it.url.isNotBlank() && it.durationMs > 0
        } ?: false

        /**
         * Starts from the shared ListItemUtils extras and adds the raw text length. voice_length
         * is added only when durationHolder already has a value, which a mapped LiveData holds
         * only after it has been observed.
         */
        override fun getExtras(): Map<String, Any?> {
            val extras = ListItemUtils.buildExtras(message, eventParam).toMutableMap<String, Any?>()
            durationHolder?.value?.let {
                extras["voice_length"] = it
            }
            extras["text_length"] = text.length
            return extras
        }

        /**
         * A non-numeric message id falls back to this object's hashCode. The class does not
         * override hashCode, so two models for the same such message get different ids.
         */
        override val id: Long get() = message.id.toLongOrNull() ?: hashCode().toLong()

        override fun getFlagLiveData(): MutableLiveData<Boolean> = flagLiveData

        fun getLongPressState(): MutableLiveData<Boolean> = longPressState

        override val emojiList: MutableLiveData<List<EmojiItem>> get() = emojiReactionHelper.getEmojiItems()

        /**
         * Zero when the emoji list has no value yet.
         */
        fun getEmojiCount(): Long = (emojiList.value?.size ?: 0).toLong()

        /**
         * Read by the long-press panel: its bubble action appears only while this is true.
         */
        var expandFlag: MutableLiveData<Boolean> = MutableLiveData(false)

        /** True while the "change reply" option is offered on this (last) AI reply. */
        val changeVisible: MutableLiveData<Boolean> = MutableLiveData(false)

        /** True while a replacement reply is being requested for this message. */
        val changing: MutableLiveData<Boolean> = MutableLiveData(false)

        var collapsedFlag: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * Same LiveData as loadState, under the name the layout uses.
         */
        fun getLottieState(): MutableLiveData<LoadState> = loadState

        fun getDurationSeconds(): Int? = durationHolder?.value

        fun getDurationText(): LiveData<String> = voiceText

        /** Marks the first-layout check of this model as done (true) or pending (false). */
        fun setPlaying(b: Boolean) {
            voiceReady = b
        }

        fun getText() = text

        fun getVoice() = voice

        fun getVoiceText() = voiceText

        fun hasVoice() = hasVoice

        fun isNew() = isNew

        fun isConversation() = isConversation

        fun isMemoryDisplay() = isMemoryDisplay

        fun isPureDisplay(): Boolean = isPureDisplay

        fun getVoiceContent(): String? = voice?.value?.url

        /** Impressions count only in conversation mode, once per stay on screen. */
        override fun isVisible() = !isConversation || impression.isVisible()

        /**
         * This is MessageState's flag, which is separate from checkedState and from this model's
         * own flagLiveData.
         */
        fun getSelectState(): MutableLiveData<Boolean> = messageStateHolder.getFlagLiveData()

        fun getCheckedState(): MutableLiveData<Boolean> = checkedState

        fun isMultiSelect() = isMultiSelect

        fun getPlayProgress(): Int = playProgress

        fun setPlayProgress(progress: Int) {
            playProgress = progress
        }

        /** False once the message fell before the current mark: the bubble is then dimmed. */
        fun hasValidVoice(): Boolean = !messageValidityHolder.isStale()

        override val isValid: MutableLiveData<Boolean> get() = messageValidityHolder.isValid

        fun getSender() = sender

        fun getNpcInfo() = npcInfo

        fun getEventParam() = eventParam

        fun isVoiceReady(): Boolean = voiceReady

        fun isNightMode() = isNightMode

        fun getTimeText() = timeText

        fun isBubbleHtml(): Boolean = isBubbleHtml

        fun getDisplayText(): CharSequence = displayText
    }

    // Holds the row's binding and turns view events into delegate callbacks. Each handler reads
    // binding.model at the time of the event and does nothing while no model is bound.
    class AiMessageViewHolder(
        view: View,
        private val voiceClickListener: (ChatHolder) -> Unit,
        private val normalItemsProvider: (model: AiMessageModel) -> List<DebugOnlyFeature>,
        private val emojiItemsProvider: (model: AiMessageModel) -> List<EmojiItem>,
        private val emojiClickListener: (isLong: Boolean, model: EmojiGroup, emoji: EmojiItem) -> Unit,
        private val feedbackClickListener: (message: Message) -> Unit,
        private val multiSelectClickListener: (message: Message, anchor: View) -> Unit,
        private val selectClickListener: (model: AiMessageModel, selectState: Boolean) -> Unit,
        private val changeBackUpListener: (model: AiMessageModel) -> Unit,
        private val expandListener: (model: AiMessageModel) -> Unit,
        private val functionMenuListener: (model: AiMessageModel) -> Unit,
        private val feedbackBubbleListener: (model: AiMessageModel, onB: Boolean) -> Unit,
        private val showReactionFlag: Boolean,
        private val shareGenerate: Boolean,
        private val nightMode: Boolean = false
    ) : ImpressionAdapter.ImpressionViewHolder<AiMessageModel>(view) {

        /**
         * The hosting activity becomes the lifecycle owner so that the layout's LiveData
         * expressions update. viewHolder lets the layout call the click handlers below, and night
         * mode is applied once, when the holder is created.
         */
        private val binding: BaseMessageBinding = BaseMessageBinding.bind(view).apply {
            lifecycleOwner = ViewUtils.findActivity(view)
            viewHolder = this@AiMessageViewHolder
            if (nightMode) {
                root.applyNightMode(true)
            }
        }

        /**
         * Inline emoji taps pass isLong false, which sets them apart from picks made in the
         * long-press panel.
         */
        private val emojiItemClick: (EmojiItem) -> Unit = { emojiItem ->
            binding.model?.let { emojiClickListener(false, it, emojiItem) }
        }

        /**
         * Backs the long-press reaction panel. Each handler first closes the panel by clearing
         * longPressState and only then forwards the event.
         */
        private val emojiPanel: EmojiReactionData = object : EmojiReactionData {
            private val listener = object : EmojiActionListener {
                override fun onItemAction(item: AbstractHolder) {
                    binding.model?.run {
                        getLongPressState().value = false
                        // The feedback action re-enters onTextClick, so it acts like a tap on the
                        // bubble.
                        if (item is FeedbackItemClick)
                            onTextClick()
                    }
                }

                override fun onEmojiClick(emoji: EmojiItem) {
                    binding.model?.run {
                        getLongPressState().value = false
                        // Panel picks pass isLong true.
                        emojiClickListener(true, this, emoji)
                    }
                }

                // Dismissing does not reset longPressState; only the item and emoji handlers above
                // clear it.
                override fun onDismiss() {
                }

            }

            override fun getAlignment(): FeedbackAlignment {
                return FeedbackAlignment.ALIGN_START
            }

            override fun getEmojiItems(): List<EmojiItem>? =
                binding.model?.run { emojiItemsProvider(this) }

            override fun getActions(): List<AbstractHolder> {
                // Offered only while the model is expanded and its voice is still valid. With no
                // bound model, the list is empty.
                return if (binding.model?.expandFlag?.value == true && binding.model?.hasValidVoice() == true)
                    listOf(FeedbackItemClick)
                else emptyList()
            }

            override fun getListener(): EmojiActionListener {
                return listener
            }

        }

        /**
         * Drives the feedback bubble: its items come from the delegate, and its item clicks and
         * expand events go back out through the delegate's callbacks.
         */
        private val emojiReactionHelper: NpcChatState =
            object : NpcChatState {
                private val actionListener = object : FeedbackBubbleListener {
                    override fun onItemClick(item: DebugOnlyFeature) {
                        binding.model?.run {
                            when (item) {
                                // The whole row view is passed as the anchor for the multi-select
                                // popup.
                                SharedFlagHolder -> multiSelectClickListener(
                                    message,
                                    itemView
                                )

                                // The bubble's "Feedback" entry (buildActionItems' ConfigSingleton).
                                ConfigSingleton, is NormalFeedbackItem -> {
                                    feedbackClickListener(message)
                                    ListItemUtils.reportClick(getText(), position)
                                }

                                else -> {}
                            }
                        }
                    }

                    // Reports the show first, then forwards whether the bubble expanded on its
                    // own.
                    override fun onExpandChanged(isAutoExpand: Boolean) {
                        binding.model?.run {
                            ListItemUtils.reportFeedbackShow(message.id, 1, position)
                            feedbackBubbleListener(this, isAutoExpand)
                        }
                    }

                }

                override fun getSettings(): FeedbackBubbleListener = actionListener

                override fun getChatInfo(): FeedbackAlignment {
                    return FeedbackAlignment.ALIGN_START
                }

                // Empty while no model is bound.
                override fun getMembers(): List<DebugOnlyFeature> {
                    return binding.model?.run {
                        normalItemsProvider(this)
                    } ?: emptyList()
                }

                // True when either text view is fully visible or the row's top has not scrolled
                // above the parent. A row cut off at the top with both texts clipped gives false.
                override fun isActive(): Boolean {
                    return (ViewUtils.isCompletelyVisible(binding.messageTv) ||
                            ViewUtils.isCompletelyVisible(binding.messageCollapseTv) ||
                            itemView.top >= 0)
                }

            }
        fun getEmojiPanelListener() = emojiPanel

        fun getEmojiItemClick() = emojiItemClick

        fun getReactionHelper() = emojiReactionHelper

        fun isShowReaction() = showReactionFlag

        fun isShareGenerate() = shareGenerate

        /**
         * The bubble's tap. Outside conversation mode it is the select tap ([onSelectClick]).
         * Any popup toast shown is dismissed before handing off.
         */
        fun onTextClick() {
            binding.model?.run {
                if (!isConversation())
                    return onSelectClick()
                ToastHelper.dismiss()
                // In conversation mode, the tap asks the delegate to change the reply.
                changeBackUpListener(this)
            }
        }

        /**
         * In multi-select it passes the current select state, or false when none is set.
         * Otherwise, in memory display (conversation included) it opens the function menu, and in
         * any other mode it does nothing.
         */
        fun onSelectClick() {
            binding.model?.run {
                if (isMultiSelect())
                    selectClickListener(this, getSelectState().value ?: false)
                else if (isMemoryDisplay())
                    functionMenuListener(this)
            }
        }

        fun onExpandClick() {
            binding.model?.run {
                expandListener(this)
            }
        }

        /**
         * Ignored in multi-select mode and when the NPC has no group id. The chat opens with empty
         * detail-page event parameters.
         */
        fun onNpcAvatarClick() {
            if (binding.model?.isMultiSelect() != true) {
                binding.model?.getNpcInfo()?.npcGroupId?.run {
                    ServiceLocator.getFirst(NpcRepository3::class.java)
                        .openNpcChat(itemView.context, this, DetailPageEventParam("", "", ""))
                }
            }
        }

        /**
         * Hands the current ChatHolder to the delegate; nothing happens when there is no voice or
         * it has no value yet.
         */
        fun onVoiceClick() {
            binding.model?.run {
                getVoice()?.value?.run(voiceClickListener)
            }
        }

        /**
         * executePendingBindings applies the layout expressions right away, so the backgrounds and
         * alpha set by hand below are applied after them.
         */
        override fun onBindItem(b: AiMessageModel) {
            binding.model = b
            binding.executePendingBindings()

            // Share renders use the sender's ready bitmap and clear the long-text flag, so the
            // shared image never shows the collapsed state.
            if (shareGenerate) {
                binding.senderAvatar.setImageBitmap(b.getSender()?.avatarBmp)
                b.getFlagLiveData().value = false
            } else {
                binding.senderAvatar.bindAvatar(b.getSender()?.avatar)
            }

            if (b.isMultiSelect()) {
                binding.root.setOnClickListener {
                    selectClickListener(b, b.getSelectState().value ?: false)
                }
            }

            // Runs after the model is set, so the impression logic sees the current item.
            super.onBindItem(b)

            // binding.model was set above, so both values come from b.
            val hasValidVoice = binding.model?.hasValidVoice() ?: true
            val isBubbleHtml = binding.model?.isBubbleHtml() == true

            // The bubble itself is always reset to full opacity, because dimming is applied to its
            // children instead.
            binding.bubble.alpha = 1f
            // The background choice follows the bubble's own night state, not nightMode. An
            // invalid voice ignores isBubbleHtml.
            binding.bubble.setBackgroundResource(
                if (binding.bubble.isNightMode)
                    if (hasValidVoice)
                        if (isBubbleHtml)
                            R.drawable.conversation_ai_message_by_user_bg_night
                        else
                            R.drawable.conversation_ai_message_bg_night
                    else
                        R.drawable.conversation_ai_message_invalid_bg_night
                else
                    if (hasValidVoice)
                        if (isBubbleHtml)
                            R.drawable.conversation_ai_message_by_user_bg
                        else
                            R.drawable.conversation_ai_message_bg
                    else
                        R.drawable.conversation_ai_message_invalid_bg
            )
            // Unlike the bubble, the voice bar follows the holder's nightMode flag.
            binding.voiceBar.setBackgroundResource(
                if (nightMode)
                    if (hasValidVoice)
                        R.drawable.conversation_ai_voice_bar_night_bg
                    else
                        R.drawable.conversation_ai_voice_bar_invalid_night_bg
                else
                    if (hasValidVoice)
                        R.drawable.conversation_ai_voice_bar_bg
                    else
                        R.drawable.conversation_ai_voice_bar_invalid_bg
            )

            // Invalid messages dim the text, reactions and voice controls to 0.34; valid ones
            // restore 1.
            val alpha = if (hasValidVoice) 1f else 0.34f
            binding.messageTv.alpha = alpha
            binding.messageCollapseTv.alpha = alpha
            binding.reactionContainer.alpha = alpha
            binding.voiceTopIcon.alpha = alpha
            binding.voicePlayingLottieBtn.alpha = alpha
            binding.voiceLoadingBtn.alpha = alpha
            binding.voiceDuration.alpha = alpha
            binding.voiceLoading.alpha = alpha
            binding.voiceLoadFailed.alpha = alpha

            // The check is marked done before it runs, so a rebind of the same model before the
            // draw does not schedule a second listener. The pre-draw callback runs after layout,
            // when messageTv.lineCount is known.
            if (!b.isVoiceReady() && !shareGenerate) {
                b.setPlaying(true)
                OneShotPreDrawListener.add(binding.root) {
                    // Text of nine or more lines counts as long
                    if (binding.model !== b) {
                        b.setPlaying(false)
                    } else if (binding.messageTv.lineCount >= 9) {
                        binding.model?.run {
                            if (isNew())
                                expandListener(this)
                            else
                                b.getFlagLiveData().value = true
                        }
                    }
                }
            }
        }
    }
}
