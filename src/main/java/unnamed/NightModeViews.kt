package unnamed

import android.view.View
import android.view.ViewGroup

/**
 * Switches this view and every view below it that is [NightModeAware] to night colours (true)
 * or day colours (false); other views are left as they are.
 */
fun View.setNightMode(isNightMode: Boolean) {
    (this as? NightModeAware<*>)?.setIsNightMode(isNightMode)
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).setNightMode(isNightMode)
        }
    }
}
