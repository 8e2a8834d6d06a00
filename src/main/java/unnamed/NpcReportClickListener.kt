/*
 * Handles the popup's report item by opening the report link from the user service's app settings
 * in a web page titled with the report string, then closing the popup.
 */
package unnamed

import android.view.View
import android.widget.PopupWindow
import com.garsaren.glow.business.npc.impl.R

class NpcReportClickListener(
    private val popupWindow: PopupWindow,
    private val binding: NpcPopupBinding,
    private val fragment: NpcDetailEventHandler,
    private val presenter: NpcDetailTopBarPresenter,
) : BindingCallback {

    override fun onClick(view: View?) {
        val webPageLauncher = ServiceLocator.getFirst(WebPageLauncher::class.java)
        // A detached fragment returns here, leaving the popup open.
        val context = fragment.context ?: return
        webPageLauncher.startWebPage(
            context,
            ServiceLocator.getFirst(UserService::class.java).getAppSetting().reportLink,
            ContextUtils.getString(R.string.report)
        )
        popupWindow.dismiss()
    }
}
