package unnamed

import android.view.View

/**
 * Sets the view clickable.
 *
 * @property view View
 */
class SetClickableRunnable(private val view: View) : Runnable {
    /**
     * Wrapping the change as a Runnable lets it be posted or delayed.
     */
    override fun run() {
        view.isClickable = true
    }
}
