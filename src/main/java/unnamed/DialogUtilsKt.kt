/*
 * Docks a dialog's window at the bottom, full width and as tall as its content, with the decor
 * padding removed; a dialog with no window is left as is.
 */
package unnamed

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup

fun Dialog.layoutBottom() {
    val windowWrapper = window ?: return
    windowWrapper.decorView.setPadding(0, 0, 0, 0)
    windowWrapper.setGravity(Gravity.BOTTOM)
    windowWrapper.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
