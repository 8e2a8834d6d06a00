/*
 * Drives the NPC detail page under Robolectric against an in-process test backend. Each test
 * connects, logs a user in and sets up the NPC on the server, opens the page through open(), then
 * polls with TestBackend.awaitMain until the main thread shows the expected text, dialog or
 * finishing state. Every page opened is kept in opened so closePages can tear them down after the
 * test, and joinActivityTracking re-registers the resumed-activity tracking first. A toast is
 * checked on a home page opened beneath and paused, which is resumed once the detail page is
 * destroyed; TestBackend.allowNextToast is called before the step that shows it.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.web.impl.ui.WebActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The NPC detail page: the server's NPC with its tabs, the achievements tab; deleting one's own NPC;
 * an NPC that no longer exists, also when deleted after the page opened.
 */
@RunWith(RobolectricTestRunner::class)
class NpcDetailTest {

    /** The pages a test opened; closed after it, so their listeners don't hear later tests. */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * Reversed so the most recently opened page, the one on top, is closed first; a page the test
     * already destroyed itself is skipped.
     */
    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    /**
     * A getter rather than a stored value, so each use reads the Application Robolectric made for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun joinActivityTracking() {
        // Each test has its own Application: the resumed-activity tracking the page's toasts use is joined to it.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the returned page is already
     * resumed; the NPC id travels in the intent extra the page reads.
     */
    private fun open(npcId: Long): ActivityController<NpcDetailActivity> = Robolectric.buildActivity(
        NpcDetailActivity::class.java,
        Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId),
    ).setup().also { opened += it }

    /** Runs the main looper's clock on by [ms] (the page's delayed closing, toasts timing out). */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsTheServersNpcAndItsTabs() {
        val server = TestBackend.connect()
        // login returns a pair whose first element is taken as success, so a failed sign-in stops
        // the test here.
        assertTrue(TestBackend.login("13800300011").first)
        val npc = server.npcs.npc(90002L)!!
        val page = open(npc.npcId).get()
        // The page fills in from the server after it opens, so the description is awaited first;
        // name and tabs are then checked on one read of the shown texts.
        TestBackend.awaitMain { texts(page.window.decorView).contains(npc.desc) }
        val shown = texts(page.window.decorView)
        assertTrue(shown.contains(npc.name))
        for (tab in listOf(R.string.about_someone, R.string.tab_topic, R.string.tab_memory)) {
            assertTrue(shown.contains(app.getString(tab)))
        }
    }

    @Test
    fun anotherUsersNpcCanBeReportedAndItsMessagesSwitched() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300013").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.npc(90004L)!!
        // Woken for this user before the page opens, so the page loads an NPC this user has woken,
        // which the message switch below is about.
        server.npcs.wakeup(userId, npc.npcId)
        val page = open(npc.npcId).get()
        TestBackend.awaitMain { texts(page.window.decorView).contains(npc.desc) }

        page.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        var menu = shadowOf(app).latestPopupWindow!!.contentView
        // For an NPC someone else made, delete is hidden and report opens the web page.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.npcDeleteTv).visibility)
        menu.findViewById<View>(R.id.npcReportTv).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // Runs the looper 200 ms on so work posted by the report tap settles before the menu opens
        // a second time.
        advance(200)

        // The woken NPC's messages to the user: the menu's switch dialog saves the choice.
        page.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        // Read again because the second tap may have built a new popup.
        menu = shadowOf(app).latestPopupWindow!!.contentView
        menu.findViewById<View>(R.id.npcSendMsgTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.settingSwt) != null }
        // Setting isChecked fires the switch's change listener as a tap would; the wait after it
        // reads the saved choice back from the server's remark.
        ShadowDialog.getLatestDialog().findViewById<android.widget.CompoundButton>(R.id.settingSwt).isChecked = true
        TestBackend.awaitMain { server.npcs.remark(userId, npc.npcId)?.autoSendMsg == true }
    }

    @Test
    fun deletingOwnNpcEndsItsPageAndItIsThenNotFound() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300012").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // ownerId = userId makes the logged-in user the creator, which decides the menu checked
        // below.
        val npc = server.npcs.addNpc("Quill", "Quill", 2, "A test NPC of the detail page.", "Hi.", listOf("test"), 1, ownerId = userId)
        TestBackend.allowNextToast()

        // Opened and paused so that, once the detail page above it is destroyed, a resumed page is
        // there for the success toast.
        val home = open(90001L)
        home.pause()
        val page = open(npc.npcId)
        val activity = page.get()
        TestBackend.awaitMain { texts(activity.window.decorView).contains(npc.desc) }
        activity.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        val menu = shadowOf(app).latestPopupWindow!!.contentView
        // The creator's menu offers delete, not report.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.npcReportTv).visibility)
        menu.findViewById<View>(R.id.npcDeleteTv).performClick()
        // OK sends the delete; the page only finishes after the server answers, hence the wait
        // before the deleted flag is checked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonConfirmOkTv).performClick()
        TestBackend.awaitMain { activity.isFinishing }
        assertTrue(server.npcs.npc(npc.npcId)!!.deleted)
        // Robolectric does not run the later lifecycle on finish() alone, so pause, stop and
        // destroy are driven by hand before home is resumed for the toast.
        page.pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.operation_success) }

        // Opened again (say from an old link), the page closes and the page before says it can't be found.
        advance(3000)
        // Called once the first toast has run out its 3000 ms; home is paused again so the
        // reopened page can resume over it.
        TestBackend.allowNextToast()
        home.pause()
        val again = open(npc.npcId)
        // The page closes after a delay, so each poll moves the clock 100 ms on; without it the
        // wait would never see the finish.
        TestBackend.awaitMain { advance(100); again.get().isFinishing }
        again.pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.cannot_find_npc) }
    }

    /** Taps the view showing [text] under [root] as a finger does (the innermost clickable around it). */
    private fun tap(root: View, text: String) {
        // Depth-first in child order, matching the whole text exactly, so with two equal labels
        // the earlier one in the tree wins.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Climbs parents to the nearest one with a click listener, since a label often sits inside
        // the clickable row or tab; taps the label itself if none has one.
        val view = find(root) ?: error("nothing shows \"$text\"")
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
    }

    /** The detail page of [npcId] with its achievements tab chosen and its cards loaded. */
    private fun achievementsOf(npc: glow.server.NpcState.Npc): NpcDetailActivity {
        val page = open(npc.npcId).get()
        // The tab title appears only after the page has loaded; the stories heading naming the NPC
        // then shows the cards are in.
        TestBackend.awaitMain { texts(page.window.decorView).contains(app.getString(R.string.tab_achievement)) }
        tap(page.window.decorView, app.getString(R.string.tab_achievement))
        TestBackend.awaitMain { texts(page.window.decorView).contains("${npc.name}'s stories") }
        return page
    }

    @Test
    fun theAchievementsTabShowsTheNpcsCardsAndOpensItsChat() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300101").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.npc(90003L)!!
        val page = achievementsOf(npc)
        // The progress checked is 0 over one plus the NPC's linked topics, e.g. 3 linked topics
        // give 0/4.
        assertTrue(texts(page.window.decorView).contains("0/" + (1 + server.topics.countLinked(npc.npcId))))

        tap(page.window.decorView, app.getString(R.string.continue_chat))
        // Peeked so the wait leaves the intent in place for the next line to take.
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // Continuing the chat wakes the NPC on the server, so its awake time is now set.
        assertTrue(server.npcs.awakeTime(userId, npc.npcId) != null)
    }

    @Test
    fun chattingFromTheTabWithAnNpcDeletedMeanwhileClosesThePage() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300102").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Orla", "Orla", 2, "A test NPC of the achievements tab.", "Hi.", listOf("test"), 1, ownerId = userId)
        val home = open(90001L)
        home.pause()
        val page = achievementsOf(npc)
        // Deleted only after the cards have loaded, so the page still offers a chat that now
        // fails.
        server.npcs.delete(userId, npc.npcId)
        TestBackend.allowNextToast()

        tap(page.window.decorView, app.getString(R.string.continue_chat))
        TestBackend.awaitMain { page.isFinishing }
        // The last controller is the achievements page, added by achievementsOf after home.
        opened.last().pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.cannot_find_npc) }
        // Runs out the toast's 3000 ms before the test ends.
        advance(3000)
    }

    /**
     * Counts logged requests whose path ends with [path]; a count taken before and after an action
     * shows whether the page called that endpoint.
     */
    private fun served(path: String) = TestBackend.server.requests.count { it.endsWith(path) }

    @Test
    fun theSwitchGoesBackAndChatClosesThePage() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300121").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // One NPC is woken and one is not: the first for the message switch, the second for the
        // chat button that has to wake it.
        val woken = server.npcs.addNpc("Pell", "Pell", 1, "A woken test NPC of the detail page.", "Hi.", listOf("test"), 1, ownerId = userId)
        server.npcs.wakeup(userId, woken.npcId)
        val asleep = server.npcs.addNpc("Rhea", "Rhea", 2, "A test NPC of the detail page, not woken.", "Hi.", listOf("test"), 1, ownerId = userId)

        // The auto-send switch of an NPC deleted meanwhile: the server refuses and the switch goes back.
        val page = open(woken.npcId).get()
        TestBackend.awaitMain { texts(page.window.decorView).contains(woken.desc) }
        page.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.npcSendMsgTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.settingSwt) != null }
        val switch = ShadowDialog.getLatestDialog().findViewById<CompoundButton>(R.id.settingSwt)
        server.npcs.delete(userId, woken.npcId)
        // Deleted after the dialog shows and counted just before the toggle, so the wait passes
        // only once a new request went out and the switch turned back off.
        val asked = served("/npc/api/update_auto_send_msg_status")
        switch.isChecked = true
        TestBackend.awaitMain { served("/npc/api/update_auto_send_msg_status") > asked && !switch.isChecked }
        assertFalse(server.npcs.remark(userId, woken.npcId)?.autoSendMsg == true)
        ShadowDialog.getLatestDialog().dismiss()
        // Removed from opened after closing so closePages won't close it again, and the second
        // half starts from new pages.
        opened.removeAt(opened.lastIndex).close()

        // Chat with an NPC deleted meanwhile: waking it fails, the page closes and the page before says so.
        val home = open(90001L)
        home.pause()
        val detail = open(asleep.npcId)
        TestBackend.awaitMain { texts(detail.get().window.decorView).contains(asleep.desc) }
        server.npcs.delete(userId, asleep.npcId)
        TestBackend.allowNextToast()
        detail.get().findViewById<View>(R.id.npcDetailChatBtn).performClick()
        TestBackend.awaitMain { detail.get().isFinishing }
        detail.pause().stop().destroy()
        home.resume()
        // The message is read straight from the latest dialog's commonToastTv.
        TestBackend.awaitMain {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.toString() == app.getString(R.string.cannot_find_npc)
        }
        // The failed wake leaves no awake time on the server.
        assertTrue(server.npcs.awakeTime(userId, asleep.npcId) == null)
        // The same 3000 ms as advance(), run out so the toast ends before the test does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
    }
}
