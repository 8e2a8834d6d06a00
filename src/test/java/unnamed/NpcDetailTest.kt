package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.web.impl.ui.WebActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The NPC detail page: the server's NPC with its tabs; deleting one's own NPC; an NPC that no longer exists. */
@RunWith(RobolectricTestRunner::class)
class NpcDetailTest {

    /** The pages a test opened; closed after it, so their listeners don't hear later tests. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun joinActivityTracking() {
        // Each test has its own Application: the resumed-activity tracking the page's toasts use is joined to it.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    private fun open(npcId: Long): ActivityController<NpcDetailActivity> = Robolectric.buildActivity(
        NpcDetailActivity::class.java,
        Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId),
    ).setup().also { opened += it }

    /** The text of the latest toast (the app's toasts are small dialogs), or null. */
    private fun latestToast(): String? =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.toString()

    /** Runs the main looper's clock on by [ms] (the page's delayed closing, toasts timing out). */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsTheServersNpcAndItsTabs() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300011").first)
        val npc = server.npcs.npc(90002L)!!
        val page = open(npc.npcId).get()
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
        server.npcs.wakeup(userId, npc.npcId)
        val page = open(npc.npcId).get()
        TestBackend.awaitMain { texts(page.window.decorView).contains(npc.desc) }

        page.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        var menu = shadowOf(app).latestPopupWindow!!.contentView
        assertEquals(View.GONE, menu.findViewById<View>(R.id.npcDeleteTv).visibility)
        menu.findViewById<View>(R.id.npcReportTv).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        advance(200)

        // The woken NPC's messages to the user: the menu's switch dialog saves the choice.
        page.findViewById<View>(R.id.npcDetailMoreIv).performClick()
        menu = shadowOf(app).latestPopupWindow!!.contentView
        menu.findViewById<View>(R.id.npcSendMsgTv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.settingSwt) != null }
        ShadowDialog.getLatestDialog().findViewById<android.widget.CompoundButton>(R.id.settingSwt).isChecked = true
        TestBackend.awaitMain { server.npcs.remark(userId, npc.npcId)?.autoSendMsg == true }
    }

    @Test
    fun deletingOwnNpcEndsItsPageAndItIsThenNotFound() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300012").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.addNpc("Quill", "Quill", 2, "A test NPC of the detail page.", "Hi.", listOf("test"), 1, ownerId = userId)
        TestBackend.allowNextToast()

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
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.commonConfirmOkTv).performClick()
        TestBackend.awaitMain { activity.isFinishing }
        assertTrue(server.npcs.npc(npc.npcId)!!.deleted)
        page.pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.operation_success) }

        // Opened again (say from an old link), the page closes and the page before says it can't be found.
        advance(3000)
        TestBackend.allowNextToast()
        home.pause()
        val again = open(npc.npcId)
        TestBackend.awaitMain { advance(100); again.get().isFinishing }
        again.pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain { latestToast() == app.getString(R.string.cannot_find_npc) }
    }
}
