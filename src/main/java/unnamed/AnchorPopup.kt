/*
 * Contract for a popup shown at an anchor view, reporting clicks through a callback.
 */
package unnamed

import android.view.View

interface AnchorPopup {
    fun showAt(anchor: View, onClick: () -> Unit)
}
