package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.share.impl.ui.ShareProxyActivity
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

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun sharingAnNpcToWeChatReachesTheShareSheetWithTheNpcsLink() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800800601").first)
        val npcId = 90001L
        val app = RuntimeEnvironment.getApplication()
        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().get()
        val name = server.npcs.npc(npcId)!!.name
        TestBackend.awaitMain { texts(detail.window.decorView).contains(name) }

        detail.findViewById<View>(R.id.topBarShareIv).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, "WeChat") } != null }
        var item = find(ShadowDialog.getLatestDialog().window!!.decorView, "WeChat")!!
        while (!item.hasOnClickListeners()) item = item.parent as View
        val shadowApp = shadowOf(app)
        while (shadowApp.nextStartedActivity != null) Unit
        item.performClick()
        val proxy = shadowApp.nextStartedActivity
        assertEquals(ShareProxyActivity::class.java.name, proxy.component?.className)

        Robolectric.buildActivity(ShareProxyActivity::class.java, proxy).setup()
        val sheet = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        val send = sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("${server.baseUrl}chat?npc_id=$npcId&channel_label=share_npc_profile"))
        assertTrue(text, text.contains(name))
    }
}
