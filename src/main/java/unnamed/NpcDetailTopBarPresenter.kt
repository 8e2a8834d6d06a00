/*
 * Presenter for the NPC detail top bar: bind stores the fragment and registers the two
 * view-lifecycle observers, and every later action reads the fragment back, returning silently if
 * bind has not run. togglePopupMenu builds the overflow popup, whose item listeners call back into
 * this presenter, for example triggerDeleteDialog, while PopupDismissListener clears popupWindow
 * after the popup closes. Other actions copy the NPC display id, open the share sheet through
 * ServiceLocator, open the editor or load the portrait into one of two image views.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.transition.Fade
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.garsaren.glow.business.npc.impl.R

class NpcDetailTopBarPresenter : NpcTopBarContract.Presenter {

    private var fragment: NpcDetailEventHandler? = null
    /**
     * Non-null while a popup shows and up to 100 ms after it closes; togglePopupMenu treats
     * non-null as open.
     */
    internal var popupWindow: PopupWindow? = null

    internal fun triggerDeleteDialog() {
        val fragment = fragment ?: return
        val callback = DeleteConfirmCallback(fragment)
        // The callback deletes on false, so a tap on "make sure delete" (ok) passes false.
        CommonConfirmDialog(fragment.requireContext())
            .setTitle(ContextUtils.getString(R.string.delete_npc_dialog_title))
            .setCancelText(ContextUtils.getString(R.string.think_more))
            .setOkText(ContextUtils.getString(R.string.make_sure_delete))
            .setOnButtonClickListener { ok -> dismiss(); callback(!ok) }
            .show()
    }

    override fun bind(fragment: NpcDetailEventHandler) {
        this.fragment = fragment
        // Both observers receive each new view lifecycle owner, and null when the view is
        // destroyed; the fragment itself is the observing owner.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, ViewCreatedObserver(fragment))
        fragment.viewLifecycleOwnerLiveData.observe(fragment, LifecycleSetupObserver(fragment))
    }

    override fun onStart() {

    }

    override fun onPause() {
        val fragment = fragment ?: return
    }

    override fun onStop() {
        val fragment = fragment ?: return
    }

    override fun finishActivity() {
        fragment?.activity?.finish()
    }

    override fun togglePopupMenu() {
        val fragment = this.fragment ?: return
        // A toggle while the reference is set, including within 100 ms after a dismissal, only
        // closes and clears it; no new popup opens.
        if (popupWindow != null) {
            popupWindow?.dismiss()
            popupWindow = null
            return
        }
        val popupWindow = PopupWindow(fragment.context)
        popupWindow.enterTransition = Fade()
        popupWindow.exitTransition = Fade()
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val popupBinding = NpcPopupBinding.inflate(LayoutInflater.from(fragment.context))
        // Delete shows for the NPC's own author and report for anyone else, so exactly one of the
        // two is visible.
        popupBinding.npcDeleteTv.visibility = if (!fragment.viewModel.isOtherAuthor()) View.VISIBLE else View.GONE
        popupBinding.npcReportTv.visibility = if (fragment.viewModel.isOtherAuthor()) View.VISIBLE else View.GONE
        popupBinding.npcSendMsgTv.visibility = if (fragment.viewModel.canAutoSendMsg()) View.VISIBLE else View.GONE
        popupBinding.npcDeleteTv.setOnSingleClick(NpcDeleteClickListener(popupWindow, popupBinding, fragment, this))
        popupBinding.npcReportTv.setOnSingleClick(NpcReportClickListener(popupWindow, popupBinding, fragment, this))
        popupBinding.npcSendMsgTv.setOnSingleClick(NpcMessageSwitchClickListener(popupWindow, popupBinding, fragment, this))
        popupWindow.contentView = popupBinding.root
        popupWindow.setOnDismissListener(PopupDismissListener(fragment, this))
        // Not focusable but outside-touchable, so a touch outside closes it and runs
        // PopupDismissListener.
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = true
        // horizontal offset depends on which menu items are shown
        val offsetX = when {
            popupBinding.npcSendMsgTv.isVisible -> -138
            popupBinding.npcDeleteTv.isVisible -> -116
            else -> -70
        }
        popupWindow.showAsDropDown(
            fragment.viewBinding.npcDetailMoreIv,
            DisplayUtils.intDpToPx(offsetX) + DisplayUtils.intDpToPx(29),
            DisplayUtils.intDpToPx(-3)
        )
        this.popupWindow = popupWindow
    }

    override fun copyToClipboard() {
        val fragment = fragment ?: return
        val context = fragment.context
        // Without a context nothing is copied, yet the toast still shows; a missing display id
        // returns before the toast.
        if (context != null) {
            val npcDetailInfo = fragment.viewModel.npcDetailInfo.value
            val npcDisplayId = npcDetailInfo?.npcBean?.displayId ?: return
            ContextUtils.copyToClipboard(context, npcDisplayId.toString())
        }
        ContextUtils.toastResource(R.string.already_copy_to_clipboard)
    }

    override fun shareNpc() {
        val fragment = fragment ?: return
        // Checked before the NPC data, so a forbidden share toasts even when no detail is loaded.
        if (fragment.viewModel.isShareForbidden()) {
            ContextUtils.toastResource(R.string.npc_status_error_cannot_share)
            return
        }
        val npcDetailInfo = fragment.viewModel.npcDetailInfo.value ?: return
        val npcBean = npcDetailInfo.npcBean ?: return
        val shareService = ServiceLocator.getFirst(ShareService::class.java)
        val eventParams = ShareEventParams(
            page = "npc_detail_page",
            entrance = "npc_detail_share",
            npcId = npcBean.npcGroupId,
        )
        shareService.share(
            fragment.childFragmentManager,
            eventParams,
            npcBean.toShareNpcBean()
        )
    }

    override fun openEditor() {
        val fragment = fragment ?: return
        // The NPC's edit page (UgcNavigator.openNpcDetail).
        fragment.openAvatarEditor()
    }

    override fun updateAvatar(isTop: Boolean) {
        val fragment = fragment ?: return
        // When reviewState allows publishing with a nickname, the editor opens and no portrait
        // loads.
        if (fragment.viewModel.reviewState.value?.canPublishWithNickname() == true) {
            fragment.openAvatarEditor()
            return
        }
        val portrait = fragment.viewModel.npcDetailInfo.value?.npcBean?.portrait ?: return
        // isTop picks the collapsed-bar avatar over the header avatar.
        if (isTop) {
            fragment.viewBinding.topBarAvatarIv.loadImage(portrait)
        } else {
            fragment.viewBinding.avatarIv.loadImage(portrait)
        }
    }
}
