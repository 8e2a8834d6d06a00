package unnamed

import android.view.View

/**
 * A click handler that data-binding layouts hand to [BindingAdapters.setOnSingleClick]; binding
 * classes keep one per bound click and the adapter calls [onClick] at most once per short burst of
 * taps.
 */
fun interface BindingCallback {
    /** Called with the clicked view. */
    fun onClick(view: View?)
}
