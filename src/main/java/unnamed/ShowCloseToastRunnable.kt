/*
 * Singleton runnable that toasts the teenager-mode-closed string on the current activity.
 */
package unnamed

import com.garsaren.glow.business.setting.impl.R

object ShowCloseToastRunnable : Runnable {
    override fun run() {
        ContextUtils.toastOnActivity(R.string.close_teenager_mode)
    }
}
