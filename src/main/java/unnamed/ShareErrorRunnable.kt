/*
 * Shows the share_error toast on whichever activity is resumed when it runs, as a single reusable
 * Runnable.
 */
package unnamed

import com.garsaren.glow.business.share.impl.R
import com.garsaren.glow.common.util.AppFrontBackHelper

object ShareErrorRunnable : Runnable {
    override fun run() {
        val topActivity = AppFrontBackHelper.getResumedActivity()
        // With no resumed activity, nothing is shown.
        if (topActivity != null) {
            MainThreadRunner.toast(topActivity, R.string.share_error)
        }
    }
}
