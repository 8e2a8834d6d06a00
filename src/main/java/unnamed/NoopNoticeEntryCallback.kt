/*
 * No-op NoticeBadgeController, marked as that interface's default implementation. Every method
 * does nothing, and the notice page class is the base Activity class.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.garsaren.glow.common.ui.view.NoticeBadgeView

@DefaultImpl(NoticeBadgeController::class)
class NoopNoticeEntryCallback : NoticeBadgeController {
    override fun initNotice(context: Context) {
    }

    /**
     * Gives the generic Activity type rather than any concrete notice screen.
     */
    override val noticePageClass: Class<*>
        get() = Activity::class.java

    override fun bindNoticeEntryView(entryView: NoticeBadgeView, bindListener: Boolean) {
    }

    override fun launchNotificationPage(
        context: Context,
        targetUid: Long,
        noticeId: Long?
    ) {

    }

    override fun refreshNotice(context: Context) {
    }
}
