/*
 * Clears the presenter's popup reference 100 ms after the popup closes, letting togglePopupMenu
 * open a new one.
 */
package unnamed

import android.widget.PopupWindow

class PopupDismissListener(
    private val fragment: NpcDetailEventHandler,
    private val presenter: NpcDetailTopBarPresenter,
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        ThreadUtils.getMainHandler().postDelayed({
            presenter.popupWindow = null
        },100)
    }
}
