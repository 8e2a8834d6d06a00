/*
 * Sets up the chat-record RecyclerView for a ChatListFragment. registerChatList stores the
 * fragment and adds touch and scroll listeners. The lazily built adapter registers four item
 * delegates, which call back here for menu toggling, emoji reactions and negative feedback.
 * selectedMenu is shared state: handleClickMenu sets it, and a near-still tap or the start of a
 * drag closes it. registerChatList must run before adapter, menuController or impressionManager
 * are first read, because they all read the lateinit fragment.
 */
package unnamed

import android.view.MotionEvent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem
import kotlinx.coroutines.launch

class ChatRecordListDelegate : UiComponent.Host, ToastHelper.VoicePlayerListener {
    /**
     * Assigned only in registerChatList; any lazy value or callback that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: ChatListFragment

    /**
     * Created on first use; in the code shown, only the AiMessageDelegate attach callback uses it.
     */
    private val menuController by lazy {
        VoicePlayerPresenter(fragment)
    }

    /**
     * One instance is passed to all four registered delegates.
     */
    private val impressionManager by lazy {
        ImpressionManager(fragment)
    }

    /**
     * The menu last opened through handleClickMenu; resetMenuState closes it but leaves this
     * reference set.
     */
    var selectedMenu: IFunctionMenu? = null
    /**
     * The last ACTION_DOWN position, recorded only while a menu is open, for the tap test on
     * ACTION_UP.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f

    /**
     * A snapshot of reactionList taken when the object is built, with each type copied into
     * fileName; later changes to reactionList are not seen.
     */
    private val emojis = ConversationRepository.reactionList.takeIf {
        it.isNotEmpty()
    }?.map { emoji ->
        EmojiItem(
            id = emoji.id,
            title = emoji.title,
            description = emoji.description,
            fileName = emoji.type
        )
    }.orEmpty()

    /**
     * Reading this builds the lazy adapter, so the fragment must already be set.
     */
    override fun getViewBinding(): SafeMultiTypeAdapter {
        return adapter
    }

    private val adapter by lazy {
        SafeMultiTypeAdapter().apply {
            // nightMode is read once here, so every delegate keeps the value it had when the
            // adapter was first built.
            setHasStableIds(true)
            val nightMode = fragment.settings.style.nightMode
            register(
                UserMessageDelegate.ConversationMessageModel::class.java,
                UserMessageDelegate(
                    requestEmojiGroups = { _, _ ->

                    },
                    provideEmojiGroups = {
                        emptyList()
                    },
                    provideEmojis = ::getUsableEmojis,
                    reportEmoji = ::handleEmojiClick,
                    impressionManager = impressionManager,
                    nightMode = nightMode,
                    onCloseMenuClick = ::onMessageExpand,
                    onFunctionMenuClick = ::handleClickMenu
                )
            )
            // When attached, this hands the adapter to menuController and loads that model's menu
            // items into it.
            register(
                AiMessageDelegate.AiMessageModel::class.java,
                AiMessageDelegate(
                    onAttachedToRecyclerView = {
                        menuController.attachAdapter(this)
                        menuController.setMenuItems(it.menuItems)
                    },
                    retrieveEmojiGroup = {
                        listOf(ConfigSingleton)
                    },
                    provideEmojis = ::getUsableEmojis,
                    reportEmoji = ::handleEmojiClick,
                    onSmartReplyClick = ::onClickNegativeFeedback,
                    requestEmojiGroups = { _, _ ->
                    },
                    favorMessage = { _, _ ->
                    },
                    handleChangeSmartReplies = {
                    },
                    onCloseMenuClick = ::onMessageExpand,
                    onFunctionMenuClick = ::handleClickMenu,
                    impressionManager = impressionManager,
                    nightMode = nightMode,
                )
            )
            // Selectable and backup items get only the shared impressionManager and nightMode.
            register(
                SelectableAdapter.SelectableItem::class.java,
                SelectableAdapter(
                    recyclerHelper = impressionManager,
                    switchEventProcessor = { _, _ ->

                    },
                    nightMode = nightMode
                )
            )
            register(
                AiBackupMessageAdapter.BackupMessageItem::class.java,
                AiBackupMessageAdapter(
                    recyclerHelper = impressionManager,
                    switchEventProcessor = { _, _ ->

                    },
                    nightMode = nightMode
                )
            )
        }
    }

    /**
     * Extension on the fragment, so this is the fragment being stored and its viewBinding.
     */
    override fun ChatListFragment.registerChatList() {
        fragment = this
        with(viewBinding.recyclerView) {
            // A tap that barely moved closes the open function menu.
            setOnTouchListener { v, event ->
                if (selectedMenu != null) {
                    // If a menu opens between DOWN and UP, the stored coordinates come from an
                    // older gesture.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            touchDownX = event.x
                            touchDownY = event.y
                        }
                        MotionEvent.ACTION_UP -> {
                            if (v.id != 0) {
                                var motionMoved = false
                                // Example: DOWN at (100,200) and UP at (103,204) stay within 5 px
                                // on both axes, so the menu closes; UP at (107,200) counts as
                                // movement and the menu stays open.
                                if (Math.abs(touchDownX - event.x) > 5) {
                                    motionMoved = true
                                }
                                if (Math.abs(touchDownY - event.y) > 5) {
                                    motionMoved = true
                                }
                                if (!motionMoved) {
                                    resetMenuState()
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so scrolling and child clicks still
                // work.
                false
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a drag closes the menu; settling and idle states do not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        resetMenuState()
                    }
                }
            })
        }
    }

    private fun resetMenuState() {
        selectedMenu?.openState?.value = false
    }

    private fun handleClickMenu(item: IFunctionMenu) {
        val currentState = item.openState.value ?: false
        val newState = !currentState
        resetMenuState()
        selectedMenu = if (newState) item else null
        item.openState.value = newState
    }

    private fun onMessageExpand(item: IExpand) {
        item.expandedState.value = false
    }

    /**
     * Anything listening for the dialog's result must use this same request key.
     */
    private fun onClickNegativeFeedback(message: Message) {
        BadFeedbackDialogFragment.show(
            manager = fragment.childFragmentManager,
            message = message,
            requestKey = "NEGATIVE_FEEDBACK_REQUEST_KEY",
            layoutPosition = fragment.settings.style.position,
        )
    }

    private fun handleEmojiClick(
        isAdd: Boolean,
        emojiGroup: IResponsibleItem,
        emoji: EmojiItem
    ) {
        // Launched in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed.
        fragment.lifecycleScope.launch(context = AsyncHandlers.getFastMainScope()) {
            if (isAdd) {
                val currentEmojis = emojiGroup.emojisLiveData.value?.toMutableList()
                    ?: mutableListOf()

                // A matching entry is removed and added back at the end. Example: count 2 becomes
                // 3, and its description becomes formatCount(3).
                val index = currentEmojis.indexOfFirst { it.idValue == emoji.idValue }
                if (index >= 0) {
                    val originalEmoji = currentEmojis.removeAt(index)
                    val updatedCount = originalEmoji.count + 1
                    currentEmojis.add(
                        originalEmoji.copy(
                            description = resolveEmojiName(originalEmoji, updatedCount),
                            count = updatedCount,
                            highlight = true
                        )
                    )
                } else {
                    // A new entry keeps the description of the clicked emoji; resolveEmojiName is
                    // not called here.
                    currentEmojis.add(
                        emoji.copy(
                            count = emoji.count + 1,
                            highlight = true
                        )
                    )
                }
                emojiGroup.emojisLiveData.value = currentEmojis
                EventBusRegistry.getDefault().post(EmojiAction(emojiGroup.id, emoji.idValue, true))
            } else {
                // Toggles the user's own reaction. Example: an unhighlighted count of 4 becomes 5
                // and is highlighted; a highlighted count of 1 drops to 0 and mapNotNull removes
                // it. If no entry matches, the list stays the same and false is posted.
                var addAction = false
                val currentEmojis = emojiGroup.emojisLiveData.value?.mapNotNull { currentEmoji ->
                    if (currentEmoji.idValue == emoji.idValue) {
                        if (!currentEmoji.highlight) {
                            addAction = true
                            val updatedCount = currentEmoji.count + 1
                            currentEmoji.copy(
                                description = resolveEmojiName(currentEmoji, updatedCount),
                                count = updatedCount,
                                highlight = true
                            )
                        } else {
                            addAction = false
                            val decremented = currentEmoji.count - 1
                            if (decremented == 0L) null else currentEmoji.copy(
                                description = resolveEmojiName(currentEmoji, decremented),
                                count = decremented,
                                highlight = false
                            )
                        }
                    } else {
                        currentEmoji
                    }
                }?.toMutableList() ?: mutableListOf()

                emojiGroup.emojisLiveData.value = currentEmojis
                EventBusRegistry.getDefault().post(
                    EmojiAction(emojiGroup.id, emoji.idValue, addAction)
                )
            }
            // Tracking receives the caller's isAdd flag, not the addAction computed in the toggle
            // branch.
            trackEmojiClick(
                emojiGroup.source,
                emoji,
                isAdd,
                fragment.settings.style.position
            )
        }
    }

    /**
     * Returns the catalog minus the emojis this user has highlighted. If the group's value is
     * null, the result is empty rather than the full catalog.
     */
    private fun getUsableEmojis(group: IResponsibleItem): List<EmojiItem> {
        return group.emojisLiveData.value?.let { currentEmojis ->
            val activeIds = currentEmojis.filter {
                it.highlight
            }.map {
                it.idValue
            }
            emojis.filterNot {
                activeIds.contains(it.idValue)
            }
        }.orEmpty()
    }

    /**
     * A count of 1 shows the catalog description, or the emoji's own description if the catalog
     * has none; any other count is shown through formatCount.
     */
    private fun resolveEmojiName(emoji: EmojiItem, newCount: Long): String {
        return if (newCount == 1L) {
            emojis.firstOrNull {
                it.idValue == emoji.idValue
            }?.description ?: emoji.description
        } else {
            formatCount(newCount)
        }
    }
}
