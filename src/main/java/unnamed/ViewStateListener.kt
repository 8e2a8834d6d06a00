/*
 * Receives state, offset and visibility changes, and may build an item view for a fragment.
 */
package unnamed

import android.view.View

interface ViewStateListener {
    fun onStateChanged(first: Boolean, second: Boolean)
    fun onOffsetChanged(offsetX: Float, offsetY: Float)
    fun onVisibilityChanged(first: Boolean, second: Boolean)
    fun createItemView(fragment: IMojitoFragment, flag: Boolean): View?
}
