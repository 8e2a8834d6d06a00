package unnamed

import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper

/**
 * [EventSource] that reads the page name from the activity in front. Each instance asks again on
 * every call, so it follows the user from page to page.
 */
class EventSourceInterceptor : EventSource {
    /**
     * The resumed activity's page name; its class name when it is not a [BaseActivity] or has no
     * page name; null when no activity is resumed.
     */
    override fun currentPageName(): String? {
        val activity = AppFrontBackHelper.instance.getResumedActivity() ?: return null
        val pageName = (activity as? BaseActivity)?.pageName
        return if (pageName.isNullOrEmpty()) activity.javaClass.simpleName else pageName
    }
}
