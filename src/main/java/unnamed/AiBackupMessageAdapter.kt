/*
 * Displays backup AI messages in an impression-tracked list. Each row pairs a BackupMessageItem
 * with a data-bound BackupMessageViewHolder. The adapter gives each holder its click callback and
 * its share and night flags. The item derives its mode flags and delegates validity, avatar,
 * selection and impressions to helper objects. On bind, the holder styles the row by validity and
 * night mode.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.Sender
import com.garsaren.glow.common.bean.npc.NpcInfo
import com.garsaren.glow.common.impr.ImpressionManager

class AiBackupMessageAdapter(
    impressionManager: ImpressionManager,
    private val onSelectClick: (BackupMessageItem, Boolean) -> Unit,
    private val isShareGenerate: Boolean = false,
    private val isNightMode: Boolean = false,
) : ImpressionAdapter<AiBackupMessageAdapter.BackupMessageItem, AiBackupMessageAdapter.BackupMessageViewHolder>(impressionManager) {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BackupMessageViewHolder {
        return BackupMessageViewHolder(
            inflater.inflate(R.layout.conversation_ai_message_backup_item, parent, false),
            onSelectClick,
            isShareGenerate,
            isNightMode
        )
    }

    /**
     * The impression defaults to an event keyed by the message id. That single object is both the
     * ImpressionItem delegate and the source for isVisible, so both share one tracking state.
     */
    class BackupMessageItem(
        val eventParam: NpcProvider,
        val sender: Sender? = null,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
        val npcInfo: NpcInfo? = null,
        val isNightMode: Boolean = false,
        private val impression: NpcImprEvent = NpcImprEvent(message.id, "ai_dialog_content_view")
    ) : MessageItem,
        ClickableItem by MessageValidityHolder(message),
        Identifiable,
        AvatarItem by AvatarDelegate(
            npcInfo?.portrait.orEmpty(),
            isNightMode
        ),
        SelectableItem by MessageState(message),
        ImpressionItem by impression {

        val isConversation: Boolean
        val isMultiSelect: Boolean
        val isSelectable: Boolean

        /**
         * Computed once from mode. Selectable covers conversation, multi-select and pure display,
         * so any other mode leaves all three flags false.
         */
        init {
            isConversation = mode == ChatMode2.CONVERSATION
            isMultiSelect = mode == ChatMode2.MULTI_SELECT
            isSelectable = isConversation || isMultiSelect || mode == ChatMode2.PURE_DISPLAY
        }

        /**
         * A numeric id such as "42" becomes 42. A non-numeric id falls back to this item's
         * hashCode.
         */
        override val id: Long
            get() = message.id.toLongOrNull() ?: hashCode().toLong()


        /**
         * Impressions count only in conversation mode, once per stay on screen.
         */
        override fun isVisible() = !isConversation || impression.isVisible()

        override fun getExtras(): Map<String, Any> {
            return ListItemUtils.buildExtras(message, eventParam)
        }
    }

    class BackupMessageViewHolder(
        itemView: View,
        private val onSelectClick: (BackupMessageItem, Boolean) -> Unit,
        val isShareGenerate: Boolean,
        private val isNightMode: Boolean = false,
        ) : ImpressionAdapter.ImpressionViewHolder<BackupMessageItem>(itemView) {
        /**
         * Uses the view's activity as the lifecycle owner so LiveData in the layout updates. It
         * also passes this holder to the binding.
         */
        private val binding: MessageItemBinding = MessageItemBinding.bind(itemView).apply {
            lifecycleOwner = itemView.findActivity()
            setViewHolder(this@BackupMessageViewHolder)
        }

        /**
         * Night styling is applied once, when the holder is created, not on each bind.
         */
        init {
            if (isNightMode) {
                binding.root.applyNightMode(true)
            }
        }

        /**
         * The item is set and bindings run first, so the manual avatar and color changes below
         * override what the layout sets.
         */
        override fun onBindItem(item: BackupMessageItem) {
            binding.item = item
            binding.executePendingBindings()
            // When generating a share image, a prepared bitmap is shown. Otherwise the avatar is
            // bound from its source.
            if (isShareGenerate) {
                binding.senderAvatar.setImageBitmap(item.sender?.avatarBmp)
            } else {
                binding.senderAvatar.bindAvatar(item.sender?.avatar)
            }
            // The listener is set only in multi-select mode. A reused holder keeps it for later
            // items, but handleSelectClick then returns early.
            if (item.isMultiSelect) {
                binding.root.setOnClickListener { handleSelectClick() }
            }
            super.onBindItem(item)
            // A missing item or an unset validity value counts as valid.
            val isValid = binding.item?.isValid?.value ?: true
            // Four backgrounds, chosen by the bubble's night mode and by validity. For example, an
            // invalid message in day mode gets conversation_ai_message_invalid_bg.
            binding.messageBubble.setBackgroundResource(
                if (binding.messageBubble.isNightMode) {
                    if (isValid) R.drawable.conversation_ai_message_bg_night else R.drawable.conversation_ai_message_invalid_bg_night
                } else {
                    if (isValid) R.drawable.conversation_ai_message_bg else R.drawable.conversation_ai_message_invalid_bg
                }
            )
            binding.messageText.setTextColor(ContextUtils.getColor(if (isValid) R.color.c1_60 else R.color.c1_34))

        }

        /**
         * Reports the current selection flag (false when unset) to the callback; it does not
         * change the flag itself.
         */
        fun handleSelectClick() {
            val item = binding.item ?: return
            if (!item.isMultiSelect) {
                return
            }
            onSelectClick.invoke(
                item,
                item.getFlagLiveData().value ?: false
            )
        }

        /**
         * Does nothing without a bound item or npc info. Otherwise it opens the chat for the NPC's
         * group with a blank event param.
         */
        fun openNpcInfo() {
            val item = binding.item ?: return
            val npcInfo = item.npcInfo ?: return
            val npcGroupId = npcInfo.npcGroupId
            val npcRepository = ServiceLocator.getFirst<NpcRepository3>()
            npcRepository.openNpcChat(itemView.context, npcGroupId, DetailPageEventParam("", "", ""))
        }
    }
}
