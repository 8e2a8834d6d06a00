/*
 * Shows a bottom dialog listing backup messages for one chosen message and passes the user's pick
 * back to the caller. Callers open it through show, which puts a ReplaceMsgParam into the
 * arguments and stores the selection callback on the instance. The view model is built from that
 * param. Confirming sends an analytics event, hands the selected backup message to the callback,
 * then dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.ui.replace.ReplaceMsgParam
import com.garsaren.glow.common.bean.npc.NpcBaseBean

class ReplaceMessageDialogFragment : BaseDialogFragment(), ScopeContract.Configurer by ReplaceListContractDelegate() {

    /**
     * Sixty percent of the screen height minus 60dp. For example, a 2000px screen at density 3
     * gives 1200 - 180 = 1020px.
     */
    val mContentHeight: Int =
        (ContextUtils.getScreenHeight(AppHolder.instance.context) * 0.6f).toInt() - 60.dpToPx()

    override fun getLayoutId(): Int = R.layout.conversation_replace_message_fragment

    override fun getTheme(): Int = R.style.ConversationBottomInOutDialog


    private var onSelectMessage: ((ChatMessage) -> Unit) = {}

    private val param by lazy {
        arguments?.getParcelable<ReplaceMsgParam>(ARG_REPLACE_MSG_PARAM)
    }

    /**
     * When no param was passed, the dialog is dismissed, but an empty ReplaceMsgParam is still
     * supplied so the factory can build the view model.
     */
    override val viewModel: ReplaceMessageViewModel by viewModels<ReplaceMessageViewModel> {
        if (param == null) dismissAllowingStateLoss()
        val safeParam = param ?: ReplaceMsgParam(NpcBaseBean(), "", "")
        ReplaceMessageViewModel.Factory(safeParam)
    }

    companion object {

        private const val TAG = "ReplaceMessageDialogFragment"

        /**
         * Arguments and callback are set before show, so they are in place before the fragment's
         * lifecycle starts.
         */
        fun show(fragmentManager: FragmentManager, param: ReplaceMsgParam, onSelectMessage: (ChatMessage) -> Unit) {
            ReplaceMessageDialogFragment().apply {
                arguments = bundleOf(ARG_REPLACE_MSG_PARAM to param)
                this.onSelectMessage = onSelectMessage
            }.show(fragmentManager, TAG)
        }

        const val ARG_REPLACE_MSG_PARAM = "REPLACE_MSG_PARAM"
    }

    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * Giving the binding the fragment, view model and lifecycle owner lets the layout call
     * onConfirmClick and observe view model data.
     */
    override fun bindView(view: View): ViewBinding {
        val viewBinding = ConversationReplaceMessageFragmentBinding.bind(view)
        viewBinding.fragment = this
        viewBinding.viewModel = viewModel
        viewBinding.lifecycleOwner = this

        // Passing -1 as the width makes the window span the full screen width, and clearing the
        // decorView padding lets it sit flush against the bottom edge.
        dialog?.window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val layoutParamsVerticalBottom = WindowManager.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.BOTTOM)
            setLayout(-1, layoutParamsVerticalBottom)
        }
        return viewBinding
    }

    /**
     * The cast holds because bindView returns this binding type.
     */
    override val viewBinding: ConversationReplaceMessageFragmentBinding
        get() = super.viewBinding as ConversationReplaceMessageFragmentBinding

    /**
     * Any id that is not found becomes an empty string in the analytics map. newMid is the mid of
     * the first deleted item, selectMid is the mid of the first selected item, and deletedMids
     * lists the mids of items that are not deleted.
     */
    fun onConfirmClick() {
        val backupMessageItem = viewModel.backupMessages.value.orEmpty()
            .filterIsInstance<BackupMessageItem>()
        val realDeletebackupMessages = backupMessageItem.filter { !it.message.isDeleted() }

        val newMid = backupMessageItem.find { it.message.isDeleted() }?.message?.mid.orEmpty()
        val selectMid = backupMessageItem.find { it.selected.value ?: false }?.message?.mid.orEmpty()
        val msgMid = param?.selectedMid.orEmpty()
        val deletedMids = realDeletebackupMessages.map { it.message.mid }
        val map = mapOf(
            "event_page" to "chat_detail_page",
            "type" to "element_click",
            "message_mid" to msgMid,
            "retalk_mid_list" to deletedMids.toJson(),
            "retalk_mid" to selectMid,
            "retalk_message_edit_mid" to newMid,
        )
        AnalyticsEvent("message_retalk_confirm_click", map).send()

        // If nothing is selected, the callback is skipped but the dialog still closes.
        viewModel.backupMessages.value?.filterIsInstance<BackupMessageItem>()?.find {
            it.selected.value ?: false
        }?.let { onSelectMessage(it.message) }

        dismissDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // registerBackupList comes from the delegated Configurer and runs after
        // super.onViewCreated, once the view exists.
        registerBackupList()
    }

}
