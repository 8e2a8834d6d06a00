package unnamed

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.npc.impl.memory.NpcRemarkActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The user's note on an NPC: edited on the note page from the about tab, saved on the server, shown on the about tab. */
@RunWith(RobolectricTestRunner::class)
class NpcRemarkTest {

    /** The pages a test opened; closed after it, so their listeners don't hear later tests. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closePages() = opened.asReversed().forEach { if (!it.get().isDestroyed) it.close() }

    /** The views of [fragment]'s dialogs and of those of its children. */
    private fun dialogViews(fragment: Fragment): List<View> =
        listOfNotNull((fragment as? DialogFragment)?.dialog?.window?.decorView) +
            fragment.childFragmentManager.fragments.flatMap { dialogViews(it) }

    /** The view showing [text] under [root]. */

    /** Taps [view] as a finger does: the innermost view around it that handles clicks. */
    private fun tap(view: View) {
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens NPC [npcId]'s page and taps the about tab's edit: the page and the note page's intent. */
    private fun openNotePage(npcId: Long): Pair<NpcDetailActivity, Intent> {
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val page = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npcId)).setup().also { opened += it }.get()
        val edit = app.getString(R.string.edit)
        TestBackend.awaitMain { find(page.window.decorView, edit) != null }
        tap(find(page.window.decorView, edit)!!)
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivityForResult() != null }
        val started = shadowApp.nextStartedActivityForResult
        assertEquals(NpcRemarkActivity::class.java.name, started.intent.component?.className)
        return page to started.intent
    }

    /** Fills the note page in and saves it: what the NPC calls the user, the note, male. */
    private fun save(note: NpcRemarkActivity, title: String, text: String) {
        note.findViewById<EditText>(R.id.remarkTitleEt).setText(title)
        note.findViewById<EditText>(R.id.remarkNoteEt).setText(text)
        note.findViewById<View>(R.id.remarkMaleRb).performClick()
        note.findViewById<View>(R.id.remarkSubmitTv).performClick()
        // The page shows how the NPC will read the note before it is saved.
        val remarkPage = note.supportFragmentManager.fragments.first()
        TestBackend.awaitMain { dialogViews(remarkPage).any { texts(it).any { t -> t.contains(title) } } }
        tap(dialogViews(remarkPage).firstNotNullOf { find(it, app.getString(R.string.ugc_prompt_confirm)) })
    }

    @Test
    fun aSavedNoteComesBackOnTheAboutTabAndFromTheServer() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300021").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val npc = server.npcs.npc(90003L)!!
        val (page, intent) = openNotePage(npc.npcId)

        val note = Robolectric.buildActivity(NpcRemarkActivity::class.java, intent).setup().also { opened += it }.get()
        save(note, "Captain", "I like tea")
        TestBackend.awaitMain { note.isFinishing }
        val saved = server.npcs.remark(userId, npc.npcId)!!
        assertEquals("Captain", saved.title)
        assertEquals("I like tea", saved.note)
        assertEquals(1, saved.userGender)
        shadowOf(page).receiveResult(intent, shadowOf(note).resultCode, shadowOf(note).resultIntent)
        TestBackend.awaitMain { texts(page.window.decorView).containsAll(listOf("Captain", "I like tea")) }
    }

    @Test
    fun aNoteTheServerRefusesKeepsThePageOpenWithItsReason() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300022").first)
        val userId = AccountManager.getLoginUser()!!.userId
        TestBackend.allowNextToast()
        val (_, intent) = openNotePage(90001L)

        val note = Robolectric.buildActivity(NpcRemarkActivity::class.java, intent).setup().also { opened += it }.get()
        save(note, "A name far longer than twenty letters", "Hello")
        // The backend allows 20 letters for the name: the page stays, says why, and nothing is saved.
        TestBackend.awaitMain {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.contains("20") == true
        }
        assertFalse(note.isFinishing)
        assertNull(server.npcs.remark(userId, 90001L))
        assertTrue(note.findViewById<View>(R.id.remarkSubmitTv).isEnabled)
    }
}
