/*
 * A singleton runnable that toasts the teenager-mode open success string.
 */
package unnamed

import com.garsaren.glow.business.setting.impl.R

object ShowSuccessToastRunnable : Runnable {
    override fun run() {
        MainThreadRunner.toastOnActivity(R.string.teenager_mode_open_success)
    }
}
