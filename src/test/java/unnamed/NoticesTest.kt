/*
 * Robolectric tests cover the unread-notice badge on the Me page and the notice pages it leads to,
 * against TestBackend's server. One test posts notices to two groups and follows the badge into
 * the notice list and then the service list, checking that each listed group's notices become
 * read. Another test resets the single IM listener that feeds the badge, then checks that a new
 * notice raises the count without a new unread request. A last test opens another user's notice
 * page and expects it to finish and send the app home. Pages are built directly with
 * Robolectric.buildActivity, and only the second test closes its page.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.garsaren.glow.business.notice.impl.ui.NoticeActivity
import com.garsaren.glow.business.notice.impl.ui.NoticeServiceListActivity
import com.garsaren.glow.business.user.impl.detail.UserDetailActivity
import com.garsaren.glow.common.ui.view.NoticeBadgeView
import glow.server.NoticeState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notices: the unread badge on the Me page and the notice page it opens. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {

    @Test
    fun theBadgeShowsTheUnreadCountAndOpensTheNoticePageWithTheServersNotices() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800800501").first)
        val uid = AccountManager.getLoginUser()!!.userId
        server.notices.post(uid, NoticeState.GROUP_GENERAL, 7, "Liked", "Mia liked your memory of the harbour")
        server.notices.post(uid, NoticeState.GROUP_GENERAL, 1, "Not approved", "Your topic was not approved")
        // Two general notices and one official notice give three unread in all, which the badge
        // must show.
        server.notices.post(uid, NoticeState.GROUP_OFFICIAL, 10, "News", "A new season starts")

        val me = Robolectric.buildActivity(UserDetailActivity::class.java).setup().get()
        val badge = me.findViewById<View>(R.id.userDetailBadge)
        TestBackend.awaitMain { texts(badge).contains("3") }
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // Pending started intents are drained first, so the intent read after the click can only
        // come from the badge.
        while (shadowApp.nextStartedActivity != null) Unit
        badge.performClick()
        val next = shadowApp.nextStartedActivity
        assertEquals(NoticeActivity::class.java.name, next.component?.className)

        val page = Robolectric.buildActivity(NoticeActivity::class.java, next).setup().get()
        // Both general notices must appear in the page's text before the read count is checked.
        TestBackend.awaitMain {
            val shown = texts(page.window.decorView)
            listOf("Mia liked your memory of the harbour", "Your topic was not approved")
                .all { notice -> shown.any { it.contains(notice) } }
        }
        // Listing a group marks its notices read; the service group's notice is still unread.
        assertEquals(1, server.notices.unread(uid))

        // The service notices' entry above the list opens them.
        var entry = page.findViewById<View>(R.id.notice_service_entry_text_tv)
        // The entry's text view may not be clickable, so the walk climbs parents until one has a
        // click listener; a non-View parent would fail the cast.
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        entry.performClick()
        val services = shadowApp.nextStartedActivity
        assertEquals(NoticeServiceListActivity::class.java.name, services.component?.className)
        val servicePage = Robolectric.buildActivity(NoticeServiceListActivity::class.java, services).setup().get()
        TestBackend.awaitMain { texts(servicePage.window.decorView).any { it.contains("A new season starts") } }
        // Opening the service list marks the official notice read, taking the unread count from 1
        // to 0.
        assertEquals(0, server.notices.unread(uid))
    }

    @Test
    fun aNewNoticeUpdatesTheBadgeOverTheImWithoutAReload() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801700201").first)
        val uid = AccountManager.getLoginUser()!!.userId
        // One badge listens for the IM's counts in a process; earlier tests' Me pages (one JVM
        // stands for many runs of the app) may still hold it: start as a fresh process does.
        val entry = ServiceLocator.getFirst(NoticeBadgeController::class.java)
        // Reflection reaches the controller's private listener field so that a listener left by an
        // earlier test can be detached.
        val listener = entry.javaClass.getDeclaredField("listener").apply { isAccessible = true }
        (listener.get(entry) as CmdMessageListener?)?.let { ImConversationManager.removeCmdListener(it) }
        // With the field cleared, the new page has to register its own listener, which the wait
        // below detects.
        listener.set(entry, null)
        val page = Robolectric.buildActivity(UserDetailActivity::class.java).setup()
        val badge = page.get().findViewById<NoticeBadgeView>(R.id.userDetailBadge)
        TestBackend.awaitMain { listener.get(entry) != null }
        assertEquals(0, badge.count)
        // The count of unread-number requests is taken before the post, so any reload caused by
        // the new notice would show as a difference.
        val asked = { server.requests.count { it == "POST /notice/get_unread_notice_number" } }
        val loaded = asked()

        server.notices.post(uid, NoticeState.GROUP_GENERAL, 7, "Liked", "Ada liked your memory of the pier")
        // The badge count changes through the IM listener alone, and the request count checked
        // next stays unchanged.
        TestBackend.awaitMain { badge.count == 1 }
        assertTrue(texts(badge).contains("1"))
        assertEquals(loaded, asked())
        // Closing the page keeps its badge listener from reacting to notices posted in later
        // tests.
        page.close()
    }

    @Test
    fun theNoticePageOfAnotherUserOpensHomeInstead() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13800800502").first)
        val app = RuntimeEnvironment.getApplication()
        // The target uid 1 is not the signed-in user's id, so the page sees another user's notices
        // requested.
        val other = Intent(app, NoticeActivity::class.java).putExtra(NoticeActivity.targetUidExtra, 1L)
        while (shadowOf(app).nextStartedActivity != null) Unit
        val page = Robolectric.buildActivity(NoticeActivity::class.java, other).setup().get()
        assertTrue(page.isFinishing)
        // Every queued started intent is collected, and the assertion prints the list if the home
        // intent is missing.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.getStringExtra("JUMP_TO_MAIN_FROM") }.toList()
        assertTrue(opened.toString(), "JUMP_TO_MAIN_FROM_NOTICE_WITH_NO_LOGIN" in opened)
    }
}
