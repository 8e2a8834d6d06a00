package unnamed

import com.garsaren.glow.business.conversation.ui.conversation.delegate.NegativeFeedbackAction
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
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
      // Read once, when the adapter is built. Every delegate below draws in this same mode, and a
      // later theme change does not reach them.
      val showTypingEffect =
        ServiceLocator.getFirst(UserService::class.java).isSystemDarkMode()
      // RecyclerView rejects a change to stable ids once the adapter has observers. Setting it
      // here, before the adapter is handed out, keeps the call ahead of any attach.
      setHasStableIds(true)
      register(
        UserMessageDelegate.ConversationMessageModel::class.java,
        UserMessageDelegate(
          // Rows of the chat page are in CONVERSATION mode, never multi-select, so the delegate
          // reports no selection clicks here.
          onSelectClick = { _, _ -> },
          getNormalItems = { model -> buildNormalItems(model.message) },
          onMultiSelectClick = ::showMultiSelect,
          getEmojiItems = ::buildEmojiList,
          onEmojiClick = ::handleEmojiClick,
          impressionManager = impressionManager,
          isNightMode = showTypingEffect,
          onExpand = { model -> fragment.viewModel.addSelectedItem(model) }
        )
      )
      register(
        SelectableAdapter.SelectableItem::class.java,
        SelectableAdapter(
          impressionManager,
          // Selection clicks only come from multi-select mode, which this page never uses.
          { _, _ -> },
          showTypingEffect
        )
      )
      register(
        AiMessageDelegate.AiMessageModel::class.java,
        AiMessageDelegate(
          onVoiceClick = ::playVoice,
          getNormalItems = { model ->
            // The NPC reply's bubble menu: copy, save (multi-select) while usable, feedback, trace id.
            val canUse = fragment.viewModel.isInputEnabled() && isMessageSupported(model.message)
            buildActionItems(canUse, model.expandFlag.value == true, model.message.getExtension()?.traceId)
          },
          getEmojiItems = ::buildEmojiList,
          onEmojiClick = ::handleEmojiClick,
          onFeedbackClick = ::showNegativeFeedback,
          onMultiSelectClick = ::showMultiSelect,
          // Selection clicks only come from multi-select mode, which this page never uses.
          onSelectClick = { _, _ -> },
          onChangeBackUp = ::retalkMessage,
          onExpand = { model -> fragment.viewModel.addSelectedItem(model) },
          // A long press on the reply (its menu bubble shown) opens its reaction panel too.
          onShowFeedbackBubble = { model, _ -> model.getLongPressState().value = true },
          impressionManager = impressionManager,
          isNightMode = showTypingEffect
        )
      )
      register(
        AiBackupMessageAdapter.BackupMessageItem::class.java,
        AiBackupMessageAdapter(
          impressionManager,
          // Selection clicks only come from multi-select mode, which this page never uses.
          { _, _ -> },
          isNightMode = showTypingEffect
        )
      )
      register(
        AiMessageImageItemBinder.Item::class.java,
        AiMessageImageItemBinder(impressionManager)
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
          ::handleMemoryAction,
          { mark -> fragment.viewModel.updateMark(mark) },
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
          // The entry asks for older messages each time it is bound while it marks older ones.
          onLoadMore = { loadOldest -> if (loadOldest) fragment.viewModel.loadOldestMessages() },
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
        startMessageId = item.id,
        originBubbleHeight = view.height,
        fromMessage = item,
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

  /**
   * Menu entries of a message row: feedback always; sharing only while input is enabled and the
   * message is after the mark; the trace id entry (debug builds) when the message carries one.
   */
  private fun buildNormalItems(message: Message): List<DebugOnlyFeature> {
    val items = mutableListOf<DebugOnlyFeature>(FeedbackNormalItem())
    if (isMessageSupported(message) && fragment.viewModel.isInputEnabled()) {
      items.add(SharedFlagHolder)
    }
    message.getExtension()?.traceId?.takeIf { it.isNotEmpty() }?.let { items.add(FeedbackTraceItem(it)) }
    return items
  }

  /** The player of the voice message now playing; released when it ends or fails. */
  private var voicePlayer: MediaPlayer? = null

  /**
   * Plays a voice message from its URI, stopping the one playing before. A holder without a URI
   * only stops the current one.
   */
  private fun playVoice(holder: ChatHolder) {
    voicePlayer?.release()
    voicePlayer = null
    if (holder.url.isEmpty()) return
    val player = MediaPlayer()
    voicePlayer = player
    val release = {
      player.release()
      if (voicePlayer === player) voicePlayer = null
    }
    player.setOnPreparedListener { it.start() }
    player.setOnCompletionListener { release() }
    player.setOnErrorListener { _, _, _ -> release(); true }
    try {
      player.setDataSource(holder.url)
      player.prepareAsync()
    } catch (e: Exception) {
      Logger2.e("ConversationUI", msg = { "play voice failed: ${e.message}" })
      release()
    }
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
    val messageId = message.getExtension()?.mid?.takeIf { it.isNotEmpty() } ?: return
    val currentMessageId = messageId
    AnalyticsEvent(
      "message_retalk_click",
      mapOf(
        "event_page" to "home_page",
        "tab" to "home_chat",
        "type" to "element_click",
        "message_mid" to currentMessageId
      )
    ).send()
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
            viewModel.internalHandleBacktrackMemory(
              null,
              conversationId,
              msgId,
              loadingStringRes = com.garsaren.glow.business.conversation.impl.R.string.loading,
              onSuccess = { viewModel.refreshMessages(null) }
            )
            viewModel.setLoading()
          }
        } else {
          viewModel.setLoading()
        }
      }
    }
  }

  /**
   * The reactions the picker offers for a row: the configured ones the user has not already
   * highlighted on it. A row with no reaction list offers nothing.
   */
  private fun buildEmojiList(
    item: EmojiGroup
  ): List<EmojiItem> {
    val current = item.emojiList.value ?: return emptyList()
    val activeIds = current.filter { it.highlight }.map { it.id }
    return ConversationRepository.getReactionList()
      .map { EmojiItem(it.id, it.title, it.description, it.type) }
      .filterNot { it.id in activeIds }
  }

  /**
   * Adds ([selected]) or removes a reaction on a row's message: the row's list changes at once,
   * the IM store follows in the background. Rows that are not messages carry no reactions.
   */
  private fun handleEmojiClick(
    selected: Boolean,
    emojiGroup: EmojiGroup,
    emojiItem: EmojiItem
  ) {
    val messageId = (emojiGroup as? MessageItem)?.message?.id ?: return
    // The current selection is cleared before the reaction is applied.
    fragment.viewModel.clearSelectedBubble()
    fragment.lifecycleScope.launch(AsyncHandlers.getFastMainScope()) {
      // A reaction is kept as the row shows it: highlighted, as the user's own (the chip tapped to
      // take it back is that highlighted item).
      val reaction = Reaction(1, GsonProvider.toJson(if (selected) emojiItem.copy(highlight = true) else emojiItem))
      // The list is copied and assigned back, so observers are notified. The local state changes
      // before the server call returns.
      val current = emojiGroup.emojiList.value.orEmpty()
      if (selected) {
        emojiGroup.emojiList.value = current + emojiItem.copy(highlight = true)
        // Type-two reactions also raise the reset hint. onMemoryData only acts when the id
        // matches the latest visible AI message.
        if (emojiItem.isTypeTwo()) {
          onMemoryData(NegativeFeedbackSubmitted(messageId, 0))
        }
        // A child job on the primary dispatcher; the list does not wait for it.
        launch(AsyncHandlers.getPrimaryDispatcher()) {
          ImConversationManager.addReaction(messageId, reaction).await()
        }
      } else {
        emojiGroup.emojiList.value = current.filterNot { it.id == emojiItem.id }
        launch(AsyncHandlers.getPrimaryDispatcher()) {
          ImConversationManager.removeReaction(messageId, reaction).await()
        }
      }
    }
  }

  private fun isMessageVisible(message: Message) =
    fragment.viewModel.isAfterMark(message)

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
        ) {
          // The clear started from this row carries its message, so the row's hint goes with it.
          val clearAction = MemoryClearAction(EntryPoint.FROM_CONVERSATION, bean.npcGroupId, message)
          fragment.viewModel.resetMemory(clearAction, fragment, bean, { msg ->
            toastOnActivity(msg)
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
          connectionListener?.let { ImConversationManager.unregisterConnectionListener(it) }
          connectionListener = object : ConnectionCallback {
            override fun onConnectStateChanged(isConnect: Boolean, errorCode: Int?) {
              if (isConnect) {
                doAfterLogin()
                connectionListener?.let { ImConversationManager.unregisterConnectionListener(it) }
              }
            }
          }.also {
            ImConversationManager.registerConnectionListener(it)
            lifecycle.addObserver(LifecycleEventObserver { _, event ->
              if (event == Lifecycle.Event.ON_DESTROY) ImConversationManager.unregisterConnectionListener(it)
            })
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
      // While the conversation is still loading and the clear came from no stored message, the
      // panel is shown and the message resent, with no reset request. With a message id, the
      // reset is dispatched and that message removed with it.
      if (fragment.viewModel.isConversationLoading()) {
        val fromMessageId = action.fromMessage?.id
        if (fromMessageId.isNullOrEmpty()) {
          fragment.showMemoryPanel(action)
          if (action.fromMessage != null) {
            fragment.setTextAndSend(action.fromMessage)
          }
          toastOnActivity(R.string.conversation_change_alert)
          return@launch
        }
        // After a reset, this looks for the reset hint at position 0, first as a memory-clear type
        // and then as a reset-all type. It registers it for impressions, then scrolls to the top.
        fragment.viewModel.dispatchResetMemory(fromMessageId, { messageId ->
          fragment.viewModel.setLoading(false)
          (adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem>(
            0,
            ConversationExtension.RESET_TYPE_MEMORY_CLEAR
          )
            ?: adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem>(
              0,
              ConversationExtension.RESET_TYPE_ALL
            ))?.let {
            impressionManager.addImpressionItem(it)
            fragment.viewBinding.recyclerView.scrollToPosition(
              0
            )
            when (it.message.getExtension()?.asideType) {
              Extension.ASIDE_TYPE_GUIDE_ASIDE_CLICK_BUBBLE -> fragment.isChatReady()

              else -> {}
            }
          }
        }, {
          // On failure, the error is shown and the loading state is cleared so the list is not
          // left blocked.
          toastOnActivity(it)
          fragment.viewModel.setLoading(false)
        })
      } else if (action.type == EntryPoint.FROM_MEMORY_DETAIL) {
        fragment.showMemoryPanel(action)
        fragment.setTextAndSend(action.fromMessage)
      } else {
        // This is the same reset flow without a password.
        fragment.viewModel.dispatchResetMemory(
          null,
          { messageId ->
            fragment.viewModel.setLoading(false)
            (adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem>(
              0,
              ConversationExtension.RESET_TYPE_MEMORY_CLEAR
            )
              ?: adapter.findModelAt<ResetAsideMessageAdapter.AsideMessageItem>(
                0,
                ConversationExtension.RESET_TYPE_ALL
              ))?.let {
              impressionManager.addImpressionItem(it)
              fragment.viewBinding.recyclerView.scrollToPosition(
                0
              )
              when (it.message.getExtension()?.asideType) {
                Extension.ASIDE_TYPE_GUIDE_ASIDE_CLICK_BUBBLE -> fragment.isChatReady()

                else -> {}
              }
            }
          },
          {
            toastOnActivity(it)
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
    if (data.messageId != item.message.id) {
      return
    }
    // When the list already ends with a reset hint (resetType 1), no second one is added.
    val lastItem = fragment.viewModel.chatListLiveData.value?.items?.lastOrNull()
    if (lastItem is ResetAsideMessageAdapter.AsideMessageItem &&
      lastItem.message.getExtension()?.resetType == 1
    ) {
      return
    }
    // This is a local aside message that carries resetType 1, so the check above recognises it
    // next time.
    val message = Message(
      MessageBody(getString(R.string.hint_to_reset_message)),
      "",
      MessageDirection.RECEIVED,
      MessageType.ASIDE,
      fragment.viewModel.npcBean.imAccount,
      System.currentTimeMillis(),
      ext = GsonProvider.toJson(
        Extension(
          resetType = 1
        )
      )
    )
    // The follow-up action is posted to the main thread only when the insert succeeded.
    if (ImConversationManager.insertMessage(fragment.viewModel.npcBean.imAccount, message)) {
      val action = NegativeFeedbackAction(fragment)
      Handler(Looper.getMainLooper()).post { action() }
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
        AnalyticsEvent(
          "member_back_bubble_msg",
          mapOf("event_page" to "home_page", "tab" to "home_chat", "npc_id" to fragment.viewModel.npcBean.npcGroupId)
        ).send()
        // The pending id is persisted before the deletion starts, so doAfterLogin can resume it if
        // the deletion does not finish.
        val extension = ConversationExtension(
          pendingBacktrackMsgId = action.msgId
        )
        ImConversationManager.setExtension(conversationId, extension)
        fragment.viewModel.internalHandleBacktrackMemory(
          null,
          conversationId,
          action.msgId,
          action.fromMessage,
          loadingStringRes = R.string.member_memory_back_loading,
          onSuccess = { fragment.viewModel.refreshMessages(null) }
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
      // A memory id that is not positive ends the call without touching the loading state.
      if (action.memoryId <= 0L) {
        return@launch
      }
      fragment.viewModel.dispatchRestoreMemory(action.memoryId, action.fromMessage, {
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
    impressionManager.setRecyclerView(fragment.viewBinding.recyclerView)
    fragment.viewBinding.recyclerView.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Taps are only tracked while a mode or panel is open. A move of up to 5 px on both axes
        // still counts as a tap.
        // (This page has no multi-select mode; the open panel is the function panel.)
        if (fragment.viewModel.showConversationMoreFunctionPanel().value == true ||
          fragment.viewModel.getCurrentItem() != null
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
    fragment.viewModel.getMarkLiveData().observe(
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
   * The row at [position] of the list when it is a [T] whose message carries the reset type
   * [resetType]; null otherwise, also for a position outside the list.
   */
  private inline fun <reified T : MessageItem> SafeMultiTypeAdapter.findModelAt(
    position: Int,
    resetType: Int
  ): T? = (items.getOrNull(position) as? T)?.takeIf { it.message.getExtension()?.resetType == resetType }

  /**
   * The first call builds the adapter, so fragment must already be set.
   */
  override val memoryState: SafeMultiTypeAdapter
    get() = adapter
}
