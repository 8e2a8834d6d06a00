/*
 * Handles the top-bar actions of a memory detail screen once onSelected has attached a fragment.
 * onRetry logs a click and, after any storage permission check, runs the share flow. onDismiss
 * toggles a popup that offers delete to the owner and report to anyone else, and onRefresh closes
 * the host activity. Sharing switches the view model's loadingState to loading and back while it
 * builds a MemoryDetail from the fragment's view model and its child view model. Deleting goes
 * through a confirm dialog, a repository call off the main thread, an event post and a deferred
 * toast.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.text.SpannableStringBuilder
import android.transition.Fade
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.runOnceOnResume
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemoryDetailTopBarDelegate : ActionCallbacks.Callback {
  /**
   * Set only by onSelected; each action that needs the fragment does nothing while this is null.
   */
  private var topBarFragment: MemoryDetailFragment? = null
  /**
   * The popup opened by onDismiss; it is cleared directly when toggled closed, or 100 ms after the
   * popup's own dismissal.
   */
  private var popupWindow: PopupWindow? = null

  private fun doShare(c: MemoryDetailFragment) {
    c.lifecycleScope.launch(AsyncHandlers.fastMainScope) {
      val viewModel = c.viewModel
      // A busy view model ends the flow with a toast and a failed-share event before loading is
      // shown, so loadingState is left as it was.
      if (viewModel.isBusy) {
        ContextUtils.toastResource(R.string.npc_status_error_cannot_share)
        trackShareEvent(false)
        return@launch
      }
      // Loading shows from here; the share listener, a missing NPC bean or the else branch returns
      // it to TextContent.
      viewModel.loadingState.value = LoadingState()
      // The answer from checkCanShare is tracked as is_succeed whether or not sharing then goes
      // ahead.
      val shouldShare = viewModel.checkCanShare()
      trackShareEvent(shouldShare)
      if (shouldShare) {
        val npcBaseBean = viewModel.npcBean.value ?: run {
          viewModel.loadingState.value = TextContent()
          return@launch
        }
        // Null view model values fall back to empty strings or an empty SpannableStringBuilder,
        // except topicName, which may stay null.
        val memoryDetail = MemoryDetail(
          memoryId = viewModel.param.memoryId,
          messages = c.childViewModel.messageListData.value
            ?.filterIsInstance<MessageItem>()
            ?.map { messageItem ->
              val emojis = (messageItem as? EmojiGroup)?.emojiList?.value.orEmpty()
                .map { it.copy(highlight = false) }
              // Only MessageItem entries pass the filter; an EmojiGroup item keeps its emojis with
              // highlight cleared, and any other item's copy gets an empty emoji list.
              messageItem.message.copy(emojis = emojis)
            }.orEmpty(),
          memoryTitle = viewModel.memoryTitle.value.orEmpty(),
          memoryContent = viewModel.memoryContent.value.orEmpty(),
          statisticsString = viewModel.statisticsString.value ?: SpannableStringBuilder(),
          npcAvatar = viewModel.npcAvatar.value.orEmpty(),
          npcName = viewModel.npcTitle.value.orEmpty(),
          authorName = viewModel.authorName.value.orEmpty(),
          authorNameInTopBar = viewModel.authorNameInTopBar.value.orEmpty(),
          topicName = viewModel.topicTitle.value,
        )
        val detail = MemoryDetailShareGenerator(
          npc = npcBaseBean.toNpcBean(),
          shareModel = memoryDetail
        )
        // The share listener returns loadingState to TextContent whether sharing succeeded or not;
        // the page and event names, the NPC group id and the memory id go into ShareEventParams.
        ServiceLocator
          .getFirst(ShareService::class.java)
          .share(
            c.childFragmentManager,
            ShareEventParams(
              "memory_detail_page",
              "memory_album_detail_share",
              npcBaseBean.getNpcGroupId(),
              viewModel.param.memoryId,
            ),
            detail,
            object : ShareResultListener {
              override fun onResult(success: Boolean) {
                c.viewModel.loadingState.value = TextContent()
              }
            }
          )
      } else {
        c.viewModel.loadingState.value = TextContent()
      }
    }
  }

  /**
   * Sends is_succeed as 1 or 0; doShare calls it on the busy path and after checkCanShare, and
   * onRetry calls it with false when permission is refused.
   */
  private fun trackShareEvent(isSucceed: Boolean) {
    AnalyticsEvent(
      "memory_album_shared_click",
      hashMapOf(
        "type" to "element_click",
        "event_page" to "memory_album_detail_page",
        "is_succeed" to if (isSucceed) 1 else 0
      )
    ).send()
  }

  private fun showDeleteConfirmDialog() {
    val fragment = topBarFragment ?: return
    CommonInfoDoubleButtonDialogFragment.show(
      fragment.childFragmentManager,
      ContextUtils.getString(R.string.memory_delete_popup_title),
      ContextUtils.getString(R.string.memory_delete_popup_sub_title),
      ContextUtils.getString(R.string.think_more),
      ContextUtils.getString(R.string.make_sure_delete),
      onClick = {
        if (!it) {
          // onClick gets false for the right (confirm) button; only then is the memory deleted.
          fragment.lifecycleScope.launch(AsyncHandlers.fastMainScope) {
            // The repository delete runs on primaryDispatcher, and its result is handled back in
            // the fast main scope.
            val response =
              withContext(AsyncHandlers.primaryDispatcher) {
                ConversationRepository.deleteMemory(fragment.viewModel.param.memoryId)
              }
            // On success the memory id is broadcast in a MemoryDeleteEvent and the fragment
            // refreshes. The success toast then waits until the previous activity resumes, and no
            // toast appears if that activity is not a BaseActivity.
            if (response?.baseResp.isCountZero()) {
              EventBusRegistry.getDefault().post(MemoryDeleteEvent(fragment.viewModel.param.memoryId))
              fragment.onRefresh()
              val activity = AppFrontBackHelper.instance.getPreviousActivity() as? BaseActivity
              activity?.runOnceOnResume {
                ContextUtils.toastResource(R.string.operation_success)
              }
            } else {
              // Any other result only shows the network-error toast.
              ContextUtils.toastResource(R.string.network_error_retry)
            }
          }
        }
      }
    )
  }

  override fun onRefresh() {
    // Finishes the host activity; does nothing before onSelected or once the fragment has no
    // activity.
    topBarFragment?.activity?.finish()
  }

  override fun onRetry() {
    val target = topBarFragment ?: return
    // This click event carries the memory id; doShare later sends a second event with the same
    // name that carries is_succeed.
    AnalyticsEvent(
      "memory_album_shared_click",
      hashMapOf(
        "type" to "element_click",
        "event_page" to "memory_album_detail_page",
        "memory_album_id" to target.viewModel.param.memoryId
      )
    ).send()
    // From API 33 (TIRAMISU) sharing starts without asking for WRITE_EXTERNAL_STORAGE; on older
    // versions it starts only from grantedRunnable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      doShare(target)
    } else {
      // The flag passed to rejectedRunnable picks the reaction: false shows a toast and records a
      // failed share, while true shows a dialog whose right button (onClick false) opens this
      // app's details page in system settings.
      target.requestPermission(
        target,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        needShowDescriptionDialog = true,
        rejectedRunnable = {
          if (!it) {
            ContextUtils.toastOnActivity(R.string.not_have_permission)
            trackShareEvent(false)
          } else {
            CommonInfoDoubleButtonDialogFragment.show(
              target.childFragmentManager,
              ContextUtils.getString(R.string.glow_not_have_permission),
              left = ContextUtils.getString(R.string.delay_wait),
              right = ContextUtils.getString(R.string.go_setting),
              onClick = {
                if (!it) {
                  target.activity?.run {
                    startActivity(
                      android.content.Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        android.net.Uri.fromParts("package", packageName, null)
                      )
                    )
                  }
                }
              }
            )
          }
        },
        grantedRunnable = {
          doShare(target)
        }
      )
    }
  }

  override fun onDismiss() {
    val target = topBarFragment ?: return
    // A second call while the popup exists closes and forgets it instead of opening another.
    if (popupWindow != null) {
      popupWindow?.dismiss()
      popupWindow = null
      return
    }
    // Only an explicit true ownerFlag counts as owner; null or false shows the report action,
    // which logs a click and opens the report link from the app settings in a web page.
    val isOwner = target.viewModel.ownerFlag.value == true
    val binding = PopupBinding.inflate(LayoutInflater.from(target.context)).apply {
      textView.text = ContextUtils.getString(if (isOwner) R.string.memory_delete else R.string.report)
      textView.setOnSingleClick {
        if (isOwner) {
          showDeleteConfirmDialog()
        } else {
          AnalyticsEvent(
            "memory_album_report_click",
            hashMapOf(
              "type" to "element_click",
              "event_page" to "memory_album_detail_page",
              "memory_album_id" to target.viewModel.param.memoryId
            )
          ).send()
          ServiceLocator.getFirst(WebPageLauncher::class.java).startWebPage(
            target.requireContext(),
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
            title = ContextUtils.getString(R.string.report)
          )
        }
      }
    }
    // Measuring with UNSPECIFIED specs gives the content's natural size, which then sets the
    // popup's width and height.
    val popupMessageTips = binding.root.apply {
      measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }.let {
      PopupWindow(it, it.measuredWidth, it.measuredHeight)
    }
    popupMessageTips.apply {
      enterTransition = Fade()
      exitTransition = Fade()
      setBackgroundDrawable(ContextUtils.getDrawable(R.drawable.common_small_popup_bg))
      elevation = intDpToPx(12).toFloat()
      // Any touch on the popup that ends with ACTION_UP closes it; returning false still lets the
      // touch reach the click handler on textView.
      setTouchInterceptor { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_UP) popupMessageTips.dismiss()
        false
      }
      setOnDismissListener {
        // Until this delayed reset runs, onDismiss treats the popup as still open and only clears
        // the field.
        ThreadUtils.mainHandler.postDelayed({
          popupWindow = null
        }, 100)
      }
      // The popup is not focusable but is outside-touchable, so a touch outside it dismisses it.
      isFocusable = false
      isOutsideTouchable = true
    }.showAsDropDown(target.binding.anchorView, intDpToPx(if (isOwner) -65 else -35), intDpToPx(-5), Gravity.START)
    // Stored only after showAsDropDown, which places the popup under anchorView, 5 dp up and
    // shifted left by 65 dp for owners or 35 dp for others.
    popupWindow = popupMessageTips
  }

  /**
   * Called with the fragment as receiver; until it runs, onRetry, onDismiss, onRefresh and the
   * delete dialog do nothing.
   */
  override fun MemoryDetailFragment.onSelected() {
    topBarFragment = this
  }
}
