package unnamed

import com.garsaren.glow.business.conversation.ui.conversation.delegate.NegativeFeedbackAction
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.multi_select.pick.MultiSelectConversationActivity
import com.garsaren.glow.business.conversation.ui.replace.ReplaceMsgParam
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.conversation.ConversationExtension
import com.garsaren.glow.common.bean.conversation.MemoryBackTrackAction
import com.garsaren.glow.common.bean.conversation.MemoryClearAction
import com.garsaren.glow.common.bean.conversation.MemoryLoadAction
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.message.Extension
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.bean.message.MessageBody
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.message.EmojiItem
import com.garsaren.glow.common.util.isSafeForUI
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import kotlinx.coroutines.launch
import kotlin.math.abs

class ConversationListDelegate : ConversationCallbacks.MemoryActionListener {
  /**
   * Built on first access, and the build reads fragment.viewModel right away for the expand refs.
   * The first access must therefore come after fragment is assigned, or the lateinit throws.
   */
  private val adapter: SafeMultiTypeAdapter by lazy {
    SafeMultiTypeAdapter().apply {
      // Read once, when the adapter is built. Every delegate below gets this same value, and a
      // later config change does not reach them.
      val showTypingEffect =
        ServiceLocator.getFirst(AppConfig5::class.java).isEnabled()
      // RecyclerView rejects a change to stable ids once the adapter has observers. Setting it
      // here, before the adapter is handed out, keeps the call ahead of any attach.
      setHasStableIds(true)
      register(
        UserMessageDelegate.ConversationMessageModel::class.java,
        UserMessageDelegate(
          typedChoiceConsumerNoOp = NoOpTypedChoiceConsumer,
          glowBuilder = { model ->
            val message = model.message
            if (isMessageSupported(message) && fragment.viewModel.isInputLocked.value == false) {
              // The extra SharedFlagHolder item is only offered when the message passes the
              // newer-message check and input is unlocked. A null lock state counts as locked
              // because the check is == false.
              return@UserMessageDelegate listOf(FeedbackNormalItem(), SharedFlagHolder)
            } else {
              return@UserMessageDelegate listOf(FeedbackNormalItem())
            }
          },
          selectConsumerRef = MultiSelectClickRef(this@ConversationListDelegate),
          impressionManager = impressionManager,
          enableTextFeedback = showTypingEffect,
          expandMessage = ExpandMessageClickRef(fragment.viewModel),
          onMultiSelect = { model ->
            fragment.viewModel.selectItem(model)
            fragment.onChatStop()
          },
          onMultiSelectChanged = { _, selectMode ->
            fragment.viewModel.setMultiSelect(selectMode)
            fragment.onChatStop()
          }
        )
      )
      register(
        SelectableAdapter.SelectableItem::class.java,
        SelectableAdapter(
          impressionManager,
          NoOpSelectConsumer,
          showTypingEffect
        )
      )
      register(
        AiMessageDelegate.AiMessageModel::class.java,
        AiMessageDelegate(
          RecordToastConsumer,
          glowBuilder = { model ->
            val message = model.message
            val canUse = fragment.viewModel.isInputLocked.value == false && isMessageSupported(message)
            val expanded = model.expandFlag.value == true
            ConversationMessagePaletteBuilder.buildActionItems(canUse, expanded, message.extension?.traceIdValue)
          },
          reactionRef = GetUsableEmojisRef(this@ConversationListDelegate),
          heroMixerRef = HandleEmojiClickRef(this@ConversationListDelegate),
          impressionRef = NegativeFeedbackRef(this@ConversationListDelegate),
          selectConsumerRef = MultiSelectRef(this@ConversationListDelegate),
          choiceConsumerRef = NoOpChoiceConsumer,
          onRetalk = { model -> retalkMessage(model) },
          expandMessage = ExpandMessageRef(fragment.viewModel),
          onMultiSelect = { model ->
            fragment.viewModel.selectItem(model)
            fragment.onChatStop()
          },
          onMultiSelectChanged = { _, selectMode ->
            fragment.viewModel.setMultiSelect(selectMode)
            fragment.onChatStop()
          },
          impressionManager = impressionManager,
          enableTextFeedback = showTypingEffect
        )
      )
      register(
        AiBackupMessageAdapter.BackupMessageItem::class.java,
        AiBackupMessageAdapter(
          impressionManager,
          BackupMessageChoiceConsumerNoOp,
          enableTextFeedback = showTypingEffect
        )
      )
      register(
        AiMessageImageItemBinder.Item::class.java,
        AiMessageImageItemBinder(impressionManager, showTypingEffect)
      )
      register(
        LoadingMessageAdapter.LoadingAnimationState::class.java,
        LoadingMessageAdapter(showTypingEffect)
      )
      register(
        NpcInvalidAsideDelegate.NpcInvalidAsideItem::class.java,
        NpcInvalidAsideDelegate({ item -> fragment.onItemClick(item) }, impressionManager, showTypingEffect)
      )
      register(
        AsideMessageItem.AsideMessageModel::class.java,
        AsideMessageItem(impressionManager, showTypingEffect)
      )
      // Keys not listed here fall through and do nothing.
      register(
        GuideAsideAdapter.GuideAsideItem::class.java,
        GuideAsideAdapter(
          impressionManager,
          { key ->
            when (key) {
              "guide_aside_click_bubble" -> fragment.isChatReady()
              "guide_aside_press_bubble" -> fragment.isChatBusy()
              "guide_aside_function_panel_open" -> fragment.isChatEnded()
              else -> {}
            }
          },
          showTypingEffect
        )
      )
      register(
        ResetAsideMessageAdapter.AsideMessageItem::class.java,
        ResetAsideMessageAdapter(
          AsideResetClickRef(this@ConversationListDelegate),
          NoOpItemConsumer,
          showTypingEffect,
          impressionManager
        )
      )
      register(
        QuestionMessageDelegate.QuestionMessageItem::class.java,
        QuestionMessageDelegate(impressionManager)
      )
      register(
        TimelineAdapter.TimelineItem::class.java,
        TimelineAdapter(impressionManager, showTypingEffect)
      )
      register(
        LoadMarker.LoadMarkerItem::class.java,
        LoadMarker(
          onClick = { fragment.viewModel.setLoading(true) },
          impressionManager = impressionManager
        )
      )
    }
  }

  /**
   * Assigned by registerConversationList and the three handle* callbacks. Every other member reads
   * it and throws if none of those ran first.
   */
  private lateinit var fragment: ConversationFeedFragment

  /**
   * This holds the touch-down point, so ACTION_UP can tell a tap from a drag.
   */
  private var downX = 0f

  private var downY = 0f

  private var connectionListener: ConnectionCallback? = null

  /**
   * Lazy, so it binds to whichever fragment is set at first use. A later reassignment of fragment
   * does not rebind it.
   */
  private val impressionManager by lazy { ImpressionManager(fragment) }


  private fun showMultiSelect(
    item: Message,
    view: View
  ) {
    // A detached fragment has no context, so nothing opens.
    val context: Context = fragment.context ?: return
    MultiSelectConversationActivity.start(
      context,
      MultiMessageParam(
        ConversationCreateType.CREATE_STUFF,
        fragment.viewModel.npcBean.toNpcBaseBean(),
        fragment.parentViewModel.npcBackground.value ?: "",
        messageId = item.id,
        height = view.height,
        message = item,
        eventParam = MultiMessageEventParam(
          "msg_multi_choice", "home_page", "home_chat",
        )
      )
    )
  }

  private fun showNegativeFeedback(
    item: Message
  ) {
    BadFeedbackDialogFragment.show(
      fragment.childFragmentManager, item,
      "NEGATIVE_FEEDBACK_REQUEST_KEY",
      Position("home_page", "home_chat")
    )
  }

  private fun retalkMessage(
    messageModel: AiMessageDelegate.AiMessageModel
  ) {
    val f = fragment
    val message = messageModel.message
    // The retalk dialog is skipped when the fragment can no longer show UI.
    if (!f.isSafeForUI())
      return
    // A missing or empty server message id ends the click silently, with no analytics event and no
    // dialog.
    val messageId = message.extension?.messageIdValue?.takeIf { it.isNotEmpty() } ?: return
    val currentMessageId = messageId
    AnalyticsEvent(
      "message_retalk_click",
      mapOf(
        "event_page" to "home_page",
        "tab" to "home_chat",
        "type" to "element_click",
        "message_mid" to currentMessageId
      )
    ).sendEvent()
    val param = ReplaceMsgParam(
      fragment.viewModel.npcBean.toNpcBaseBean(),
      message.id,
      currentMessageId
    )
    val replaceMessageHandler = ConversationMessageHandlerUtils.ReplaceMessageHandler(
      fragment,
      currentMessageId,
      message,
      messageModel
    )
    ReplaceMessageDialogFragment.show(
      fragment.childFragmentManager,
      param,
      replaceMessageHandler
    )
  }

  private fun isMessageSupported(
    message: Message
  ): Boolean {
    return isMessageVisible(message)
  }

  /**
   * This uses the stored fragment, not the parameter of checkConversationIsReady. A fragment must
   * already be assigned when login completes.
   */
  private fun doAfterLogin() {
    fragment.run {
      lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
        Logger2.e(
          "ConversationUI",
          msg = {
            "in chat with [" + fragment.viewModel.npcBean.imAccount + "], doAfterLogin called"
          }
        )
        ImConversationManager.saveChatItem(viewModel.npcBean.imAccount)
        // isSelf is true when the NPC's author id equals the current account's user id.
        val isSelf = viewModel.npcBean.author?.id == AccountManager.getUserInfo().userId
        viewModel.statusLiveData.value = NpcStatus(true, isSelf)

        val conversationId = viewModel.npcBean.imAccount
        val extension = ImConversationManager.getExtension(conversationId)
        // handleBacktrackMemory stores this id before it deletes. When the id is still present at
        // login, an unfinished backtrack is resumed here.
        val msgId = extension?.pendingBacktrackMsgId?.takeIf { it.isNotEmpty() }
        if (msgId != null) {
          // Suspends until the lifecycle is RESUMED, so the deletion and its loading text only run
          // in the foreground. setLoading waits for the deletion in both branches.
          whenResumed {
            viewModel.deleteMessageWithLoading(
              null,
              conversationId,
              msgId,
              loadingText = com.garsaren.glow.business.conversation.impl.R.string.loading
            )
            viewModel.setLoading()
          }
        } else {
          viewModel.setLoading()
        }
      }
    }
  }

  private fun buildEmojiList(
    item: EmojiGroup
  ): List<EmojiItem> {
    // With no reaction list on the group, the picker gets nothing, not the full set.
    val selectedReactions =
      item.reactions.value ?: return emptyList()
    // Null entries in the repository list are dropped.
    val reactionList = ConversationRepository.reactionList.takeIf { it.isNotEmpty() }
      ?.mapNotNull { reaction ->
        reaction?.let { EmojiItem(it.id, it.title, it.description, it.count) }
      } ?: emptyList()
    val selectedIds = selectedReactions.map { it.idValue }
    // Only reactions not already chosen are offered, matched by idValue.
    return reactionList.filterNot { it.idValue in selectedIds }
  }

  private fun handleEmojiClick(
    selected: Boolean,
    emojiGroup: EmojiGroup,
    emojiItem: EmojiItem
  ) {
    // The current selection is cleared before the reaction is applied.
    fragment.viewModel.clearSelection()
    fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
      val reactionRequest = ReactionRequest(1, GsonProvider.toJson(emojiItem))
      if (selected) {
        // The list is changed in place and assigned back to the LiveData, so observers are
        // notified. The local state changes before the server call returns.
        emojiGroup.reactions.value?.let {
          it.add(emojiItem)
          emojiGroup.reactions.value = it
        }
        // Type-two reactions also raise the reset hint. onMemoryData only acts when groupId
        // matches the latest visible AI message.
        if (emojiItem.isTypeTwo) {
          onMemoryData(
            NegativeFeedbackSubmitted(emojiGroup.groupId, 0)
          )
        }
        // This is a child job on the primary dispatcher. The report below does not wait for the
        // server call.
        launch(AsyncHandlers.getPrimaryDispatcher()) {
          ImConversationManager.addReaction(
            emojiGroup.groupId,
            reactionRequest
          ).await()
        }
      } else {
        emojiGroup.reactions.value?.let {
          it.remove(emojiItem)
          emojiGroup.reactions.value = it
        }
        launch(AsyncHandlers.getPrimaryDispatcher()) {
          ImConversationManager.removeReaction(emojiGroup.groupId, reactionRequest)
            .await()
        }
      }
      ListItemUtils.reportEmojiClick(
        emojiGroup.groupId,
        emojiItem,
        selected,
        Position("home_page", "home_chat")
      )
    }
  }

  private fun isMessageVisible(message: Message) =
    fragment.viewModel.isMessageNewer(message)

  private fun handleMemoryAction(type: ResetType, message: Message) {
    val f = fragment
    // A detached fragment ignores every memory action.
    val activity = f.activity ?: return
    val bean = f.viewModel.npcBean
    val bg = f.parentViewModel.npcBackground.value ?: ""
    when (type) {
      ResetType.LOAD_PART_OF_MEMORY -> startLoadMemory(
        activity,
        bean,
        message,
        bg,
        MultiMessageEventParam(
          "msg_action_memory_load", "home_page", "home_chat",
          EntryPoint.FROM_CONVERSATION
        )
      )

      ResetType.BACK_TRACK_MEMORY -> startBackTrackMemory(
        activity,
        bean,
        message,
        bg,
        MultiMessageEventParam(
          "msg_action_memory_back", "home_page", "home_chat",
          EntryPoint.FROM_CONVERSATION
        )
      )

      ResetType.RESET_MEMORY -> f.activity?.let {
        showClearMemoryDialog(
          activity,
          it.supportFragmentManager,
          bean,
          EntryPoint.FROM_CONVERSATION
        ) { clearAction ->
          fragment.viewModel.resetMemory(clearAction, fragment, bean, { msg ->
            fragment.showToast(msg)
            fragment.handleMemorySuccess(clearAction, message, this)
          }) { code, msg ->
            fragment.handleMemoryFailed(code, msg, clearAction, message, this)
          }
        }
      }

      else -> {}
    }

  }

  /**
   * The IM manager is initialised on demand. When it is not logged in, the post-login work is
   * deferred to the first connect callback.
   */
  override fun ConversationFeedFragment.checkConversationIsReady(
    context: Context
  ) {
    val fragment = this
    this@ConversationListDelegate.fragment = fragment
    fragment.run {
      lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
        if (!ImConversationManager.isInitialized()) {
          ImConversationManager.init2(context)
        }
        val isIMLogin = ImConversationManager.isLoggedIn2()
        Logger2.e(
          "ConversationUI",
          msg = {
            "in chat with [" + fragment.viewModel.npcBean.imAccount + "], ConversationManager.isIMLogin = $isIMLogin"
          }
        )
        if (isIMLogin) {
          doAfterLogin()
        } else {
          // The listener is kept in a field so it can unregister itself after the first successful
          // connect. Disconnect callbacks are ignored.
          connectionListener = object : ConnectionCallback {
            override fun onConnectStateChanged(isConnect: Boolean, errorCode: Int?) {
              if (isConnect) {
                doAfterLogin()
                connectionListener?.let { ImConversationManager.unregisterConnectionListener(it) }
              }
            }
          }.also {
            ImConversationManager.registerConnectionListener(it)
          }
          // The ban check only runs on the not-yet-logged-in path.
          ImConversationManager.checkEaseBanned(
            "conversation_page_init",
            { ImConversationManager.loginCurrentUser("conversation_page_init") }
          )
        }
      }
    }
  }

  /**
   * Impressions are counted only while the panel is visible.
   */
  override fun setMemoryPanelVisible(visible: Boolean) {
    if (visible) {
      impressionManager.resumeImpressions()
    } else {
      impressionManager.pauseImpressions()
    }
  }

  override fun ConversationFeedFragment.handleRestartMemory(action: MemoryClearAction) {
    val fragment = this
    // The fragment is stored before launching, since the success callbacks and the adapter read
    // the field.
    this@ConversationListDelegate.fragment = fragment
    fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
      fragment as ConversationFeedFragment
      // While a conversation is loading and no password was chosen, the panel is shown and the
      // selection is resent, with no reset request. With a password, the reset is dispatched.
      if (action.isConversationLoading) {
        val password = action.replaceModeSelection?.password
        if (password.isNullOrEmpty()) {
          ConvChatNavigator.showMemoryPanel(fragment, action)
          if (action.replaceModeSelection != null) {
            fragment.setTextAndSend(action.replaceModeSelection)
          }
          fragment.showToast(R.string.conversation_change_alert)
          return@launch
        }
        // After a reset, this looks for the reset hint at position 0, first as a memory-clear type
        // and then as a reset-all type. It saves impressions for it, then scrolls to the top.
        fragment.viewModel.dispatchResetMemory(password, { messageId ->
          fragment.viewModel.setLoading(false)
          (adapter.findOnModelAt<ResetAsideMessageAdapter.AsideMessageItem?>(
            0,
            ConversationExtension.RESET_TYPE_MEMORY_CLEAR
          )
            ?: adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem?>(
              0,
              ConversationExtension.RESET_TYPE_ALL
            ))?.let {
            impressionManager.saveAllImpression(it) {
              fragment.viewBinding.recyclerView.scrollToPosition(
                0
              )
              when (impressionManager.getMsg(it)) {
                GuideAsideAdapter.MSG_GUIDE_ASIDE_CLICK_BRANCH -> NegativeFeedbackRef(
                  this@ConversationListDelegate
                ).get()
                  .showClickBranchGuide()

                else -> {}
              }
            }
          }
        }, {
          // On failure, the error is shown and the loading state is cleared so the list is not
          // left blocked.
          fragment.showToast(it)
          fragment.viewModel.setLoading(false)
        })
      } else if (action.memoryClearCategory == ConversationRepository.TYPE_MEMORY_CLEAR_CUSTOM) {
        ConvChatNavigator.showMemoryPanel(fragment, action)
        fragment.setTextAndSend(action.replaceModeSelection)
      } else {
        // This is the same reset flow without a password.
        fragment.viewModel.dispatchResetMemory(
          null,
          { messageId ->
            fragment.viewModel.setLoading(false)
            (adapter.findOnModelAt<ResetAsideMessageAdapter.AsideMessageItem?>(
              0,
              ConversationExtension.RESET_TYPE_MEMORY_CLEAR
            )
              ?: adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem?>(
                0,
                ConversationExtension.RESET_TYPE_ALL
              ))?.let {
              impressionManager.saveAllImpression(it) {
                fragment.viewBinding.recyclerView.scrollToPosition(
                  0
                )
                when (impressionManager.getMsg(it)) {
                  GuideAsideAdapter.MSG_GUIDE_ASIDE_CLICK_BRANCH -> NegativeFeedbackRef(
                    this@ConversationListDelegate
                  ).get()
                    .showClickBranchGuide()

                  else -> {}
                }
              }
            }
          },
          {
            fragment.showToast(it)
            fragment.viewModel.setLoading(false)
          })
      }
    }
  }

  override fun onMemoryData(data: NegativeFeedbackSubmitted) {
    // The hint is only added for feedback on the latest visible AI message. An empty list or a
    // mismatched id returns early.
    val item = fragment.viewModel.chatListLiveData.value?.items
      ?.lastOrNull { it is AiMessageDelegate.AiMessageModel && isMessageVisible(it.message) }
      ?.let { it as? MessageItem } ?: return
    if (data.messageIdText != item.message.id) {
      return
    }
    // When the list already ends with a reset hint (resetType 1), no second one is added.
    val lastItem = fragment.viewModel.chatListLiveData.value?.items?.lastOrNull()
    if (lastItem is ResetAsideMessageAdapter.AsideMessageItem &&
      lastItem.message.extension?.resetTypeValue == 1
    ) {
      return
    }
    // This is a local aside message that carries resetType 1, so the check above recognises it
    // next time.
    val message = Message(
      MessageBody(getString(R.string.hint_to_reset_message)),
      "",
      Direction.RECEIVED,
      MessageType.ASIDE,
      fragment.viewModel.npcBean.imAccount,
      System.currentTimeMillis(),
      extension = GsonProvider.toJson(
        Extension(
          resetType = 1
        )
      )
    )
    // The follow-up action is posted to the main thread only when the insert succeeded.
    if (ImConversationManager.insertMessage(fragment.viewModel.npcBean.imAccount, message)) {
      MainThreadPoster.post(NegativeFeedbackAction(fragment))
    }
  }

  override fun ConversationFeedFragment.handleBacktrackMemory(
    action: MemoryBackTrackAction
  ) {
    val fragment = this
    this@ConversationListDelegate.fragment = fragment
    fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
      fragment as ConversationFeedFragment
      fragment.viewModel.npcBean.imAccount.let { conversationId ->
        MiniBiHelper.reportMemberBackBubbleMsg(this)
        // The pending id is persisted before the deletion starts, so doAfterLogin can resume it if
        // the deletion does not finish.
        val extension = ConversationExtension(
          pendingBacktrackMsgId = action.messageId,
          pendingResetType = ConversationExtension.RESET_TYPE_MEMORY_BACK
        )
        ImConversationManager.setExtension(conversationId, extension)
        fragment.viewModel.deleteMessageWithLoading(
          null,
          conversationId,
          action.messageId,
          loadingText = R.string.member_memory_back_loading
        )
        fragment.viewModel.setLoading()
      }
    }
  }

  override fun ConversationFeedFragment.handleLoadMemory(
    action: MemoryLoadAction
  ) {
    val fragment = this
    this@ConversationListDelegate.fragment = fragment
    fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
      // An empty message id ends the call without touching the loading state.
      if (action.messageId.isEmpty()) {
        return@launch
      }
      fragment.viewModel.dispatchRestoreMemory(action.messageId, {
        fragment.viewModel.setLoading(false)
        fragment.trackMbtiVertical("finish")
      }, {
        fragment.viewModel.setLoading(false)
        fragment.trackMbtiVertical("fail")
      })
    }
  }

  override fun ConversationFeedFragment.registerConversationList() {
    val fragment = this
    this@ConversationListDelegate.fragment = fragment
    // This is also the first use of impressionManager here, so it binds to this fragment.
    impressionManager.recyclerView = (fragment.viewBinding.recyclerView)
    fragment.viewBinding.recyclerView.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Taps are only tracked while a mode or panel is open. A move of up to 5 px on both axes
        // still counts as a tap.
        if (fragment.viewModel.isMultiSelectMode.value == true ||
          fragment.viewModel.isInputActive.value == true ||
          fragment.viewModel.currentItem != null
        ) {
          if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
          } else if (event.action == MotionEvent.ACTION_UP) {
            // a tap (not a drag) on the list closes the open panel
            if (v.id != 0 && abs(downX - event.x) <= 5f && abs(downY - event.y) <= 5f) {
              fragment.onItemListStart()
            }
          }
        }
        // Returning false leaves scrolling and child clicks to the RecyclerView.
        return false
      }
    })
    // The observers are tied to the view lifecycle, so they are removed when the view is
    // destroyed.
    fragment.viewModel.markLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationStateObserver(fragment)
    )
    fragment.viewModel.logoutBannedLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationMessageHandler.LogoutBannedMessageHandler(fragment)
    )
    fragment.viewModel.statusLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationMessageHandler.NpcStateChangeHandler(fragment)
    )
    fragment.parentViewModel.memoryActionLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationMessageHandler.ResetMessageHandler(fragment)
    )
    fragment.parentViewModel.pendingTextLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationMessageHandler.PendingTextMessageHandler(fragment)
    )
    fragment.parentViewModel.refreshTriggerLiveData.observe(
      fragment.getViewLifecycleOwner(),
      ConversationMessageHandler.ListRefreshHandler(fragment)
    )
    fragment.onResume(ConversationMessageHandler.ResumeActionHandler(fragment))
    fragment.onPause(ConversationMessageHandler.PauseActionHandler(fragment))

  }

  /**
   * The first call builds the adapter, so fragment must already be set.
   */
  override val memoryState: SafeMultiTypeAdapter
    get() = adapter
}
