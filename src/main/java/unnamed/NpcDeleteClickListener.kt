/*
 * Handles the popup's delete item: logs npc_delete_click with the NPC id, asks the presenter for
 * the delete confirmation dialog, then closes the popup, which runs PopupDismissListener.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow

class NpcDeleteClickListener(
    private val popupWindow: PopupWindow,
    private val binding: NpcPopupBinding,
    private val fragment: NpcDetailEventHandler,
    private val presenter: NpcDetailTopBarPresenter,
) : BindingCallback {

    override fun onClick(view: View?) {
        val event = AnalyticsEvent(
            name = "npc_delete_click",
            params = MapUtils.toMap(
                "npc_id" to fragment.viewModel.npcId,
                "type" to "element_click",
                "event_page" to "npc_detail_page",
            )
        )
        event.send()
        presenter.triggerDeleteDialog()
        popupWindow.dismiss()
    }
}
