package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.garsaren.glow.business.conversation.ui.memory.detail.MemoryDetailActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.share.impl.ui.ShareProxyActivity
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.MemoryState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sharing an NPC from its page: the share panel, then Android's share sheet with the NPC's link. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    /** Taps [label] in the share panel and opens the share proxy it starts; returns the intent the proxy sends. */
    private fun shareTo(label: String): Intent {
        // The panel may fill in after the dialog shows, so this polls until a text view reading
        // exactly the label exists under the latest dialog.
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, label) } != null }
        var item = find(ShadowDialog.getLatestDialog().window!!.decorView, label)!!
        // find returns the TextView itself, but the click listener can sit on an ancestor, so this
        // climbs parents until one has a listener.
        while (!item.hasOnClickListeners()) item = item.parent as View
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the started-activity queue, so the next intent taken is the one this click starts
        // and not one the page started during setup.
        while (shadowApp.nextStartedActivity != null) Unit
        item.performClick()
        // The peek leaves the intent queued, so the next line can take it.
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity() != null }
        val proxy = shadowApp.nextStartedActivity
        assertEquals(ShareProxyActivity::class.java.name, proxy.component?.className)
        // setup runs the proxy through create, start and resume, during which it starts the
        // chooser; that chooser is then the next started activity.
        Robolectric.buildActivity(ShareProxyActivity::class.java, proxy).setup()
        val sheet = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is what the tests check.
        return sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun sharingAMemorysPictureToWeChatReachesTheShareSheetWithThePicture() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13801700301").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val app = RuntimeEnvironment.getApplication()
        // The picture is drawn in the page in front: the front-page tracking joined to this test's application.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        // A public memory for the logged-in user with one line, so the detail page has a title to
        // wait on.
        val memory = server.memories.create(userId, 90001L, "Harbour walk", null,
            listOf(MemoryState.Line("n1", "The sea is calm.", false, System.currentTimeMillis())), emptyList(), isPublic = true)
        val detail = Robolectric.buildActivity(MemoryDetailActivity::class.java, Intent(app, MemoryDetailActivity::class.java)
            .putExtra(MemoryDetailActivity.DETAIL_PARAM_KEY, MemoryDetailParam(memory.memoryId))).setup()
        TestBackend.awaitMain { texts(detail.get().window.decorView).contains("Harbour walk") }

        detail.get().findViewById<View>(R.id.memoryDetailShareIv).performClick()
        val send = shareTo("WeChat")
        assertEquals("image/*", send.type)
        // The stream Uri's path is read as a file path; a length above zero means the picture was
        // actually written there.
        val picture = File(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        assertTrue(picture.toString(), picture.length() > 0)
        detail.close()
    }

    @Test
    fun sharingAnNpcToWeChatReachesTheShareSheetWithTheNpcsLink() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800800601").first)
        val npcId = 90001L
        val app = RuntimeEnvironment.getApplication()
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        // The name comes from the server's own NPC record, so the test waits for whatever name the
        // server holds rather than a fixed one.
        val name = server.npcs.npc(npcId)!!.name
        TestBackend.awaitMain { texts(detail.window.decorView).contains(name) }

        detail.findViewById<View>(R.id.topBarShareIv).performClick()
        val send = shareTo("WeChat")
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is built from the server's base URL, the NPC id and the share_npc_profile
        // channel label, e.g. baseUrl + "chat?npc_id=90001&channel_label=share_npc_profile".
        assertTrue(text, text.contains("${server.baseUrl}chat?npc_id=$npcId&channel_label=share_npc_profile"))
        assertTrue(text, text.contains(name))
    }
}
