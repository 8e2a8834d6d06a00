/*
 * Popup of string items anchored to a view; callback gets index or null.
 */
package unnamed

import android.view.View

interface ItemPopup {
    fun showItemsPopup(anchor: View, items: List<String>, callback: (index: Int?) -> Unit)
}
