/*
 * The contract for notice badges: setting up and refreshing notice state, binding a badge entry
 * view, and opening the notification page for a user.
 */
package unnamed

import android.content.Context
import com.garsaren.glow.common.ui.view.NoticeBadgeView

interface NoticeBadgeController {

    val noticePageClass: Class<*>

    fun initNotice(context: Context)

    fun bindNoticeEntryView(entryView: NoticeBadgeView, bindListener: Boolean = false)

    fun refreshNotice(context: Context)

    fun launchNotificationPage(context: Context, targetUid: Long, noticeId: Long? = null)
}
