/*
 * Handles the popup's message-setting item: logs npc_message_set_click, opens
 * NpcDetailSendMsgDialogFragment with the current auto-send status, then closes the popup.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow

class NpcMessageSwitchClickListener(
    private val popupWindow: PopupWindow,
    private val binding: NpcPopupBinding,
    private val fragment: NpcDetailEventHandler,
    private val presenter: NpcDetailTopBarPresenter,
) : BindingCallback {

    override fun onClick(view: View?) {
        val npcId = fragment.viewModel.npcId
        val reverseState = fragment.viewModel.npcDetailInfo.value?.autoSendMsgStatus ?: false
        val props = MapUtils.toMap(
            "type" to "element_click",
            "npc_id" to npcId,
            "is_allow" to (if (reverseState) 1 else 2)
        )
        AnalyticsEvent(
            "npc_message_set_click",
            props,
        ).send()
        // The result callback writes into the current detail object in place, which notifies no
        // npcDetailInfo observers; with no detail loaded it writes nothing.
        NpcDetailSendMsgDialogFragment.show(
            fragment.childFragmentManager,
            fragment.viewModel.npcId,
            fragment.viewModel.npcDetailInfo.value?.autoSendMsgStatus ?: false,
        ) {
            // The receiver is the newly chosen state.
            fragment.viewModel.npcDetailInfo.value?.autoSendMsgStatus = this
        }

        popupWindow.dismiss()
    }
}
