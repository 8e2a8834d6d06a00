/*
 * Pushes a night-mode flag to each NightModeAware view that getViewTree returns.
 */
package unnamed

import android.view.View

fun View.applyNightMode(enable: Boolean) {
    val list = this.getViewTree().mapNotNull {
        it as? NightModeAware<*>
    }
    list.forEach {
        it.setIsNightMode(enable)
    }
}
