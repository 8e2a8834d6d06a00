/*
 * Holds one view and makes it VISIBLE each time run is called, so it can be reused.
 */
package unnamed

import android.view.View

/**
 * 将视图设为可见
 *
 * @property extView View
 */
class VisibleRunnable(private val extView: View) : Runnable {
    override fun run() {
        extView.setVisibility(View.VISIBLE)
    }
}
