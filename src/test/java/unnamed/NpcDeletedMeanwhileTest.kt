package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.After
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
import java.time.Duration

/**
 * The NPC detail page's auto-send switch and "Chat" button when the NPC was deleted after the
 * page opened: the switch goes back, and Chat closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class NpcDeletedMeanwhileTest {

    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun joinActivityTracking() {
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
    }

    private fun open(npcId: Long): ActivityController<NpcDetailActivity> = Robolectric.buildActivity(
        NpcDetailActivity::class.java,
        Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId),
    ).setup().also { opened += it }

    private fun served(path: String) = TestBackend.server.requests.count { it.endsWith(path) }

    @Test
    fun theSwitchGoesBackAndChatClosesThePage() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801300121").first)
        val userId = AccountManager.getLoginUser()!!.userId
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
        val asked = served("/npc/api/update_auto_send_msg_status")
        switch.isChecked = true
        TestBackend.awaitMain { served("/npc/api/update_auto_send_msg_status") > asked && !switch.isChecked }
        assertFalse(server.npcs.remark(userId, woken.npcId)?.autoSendMsg == true)
        ShadowDialog.getLatestDialog().dismiss()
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
        TestBackend.awaitMain {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.toString() == app.getString(R.string.cannot_find_npc)
        }
        assertTrue(server.npcs.awakeTime(userId, asleep.npcId) == null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
    }
}
