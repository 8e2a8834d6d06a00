package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.business.npc.impl.memory.NpcRemarkActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The user's note on an NPC: edited on the note page from the about tab, saved on the server, shown on the about tab. */
@RunWith(RobolectricTestRunner::class)
class NpcRemarkTest {

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** The views of [fragment]'s dialogs and of those of its children. */
    private fun dialogViews(fragment: Fragment): List<View> =
        listOfNotNull((fragment as? DialogFragment)?.dialog?.window?.decorView) +
            fragment.childFragmentManager.fragments.flatMap { dialogViews(it) }

    /** The view showing [text] under [root]. */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps [view] as a finger does: the innermost view around it that handles clicks. */
    private fun tap(view: View) {
        var v = view
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    @Test
    fun aSavedNoteComesBackOnTheAboutTabAndFromTheServer() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800300021").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        val npc = server.npcs.npc(90003L)!!

        val detail = Robolectric.buildActivity(NpcDetailActivity::class.java,
            Intent(app, NpcDetailActivity::class.java).putExtra(NpcDetailActivity.EXTRA_GROUP_ID_KEY, npc.npcId)).setup()
        val page = detail.get()
        val edit = app.getString(R.string.edit)
        TestBackend.awaitMain { find(page.window.decorView, edit) != null }
        tap(find(page.window.decorView, edit)!!)
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivityForResult() != null }
        val started = shadowApp.nextStartedActivityForResult
        assertEquals(NpcRemarkActivity::class.java.name, started.intent.component?.className)

        val note = Robolectric.buildActivity(NpcRemarkActivity::class.java, started.intent).setup().get()
        note.findViewById<EditText>(R.id.remarkTitleEt).setText("Captain")
        note.findViewById<EditText>(R.id.remarkNoteEt).setText("I like tea")
        note.findViewById<View>(R.id.remarkMaleRb).performClick()
        note.findViewById<View>(R.id.remarkSubmitTv).performClick()
        // The page shows how the NPC will read the note before it is saved.
        val remarkPage = note.supportFragmentManager.fragments.first()
        TestBackend.awaitMain { dialogViews(remarkPage).any { texts(it).any { t -> t.contains("Captain") } } }
        val confirm = app.getString(R.string.ugc_prompt_confirm)
        tap(dialogViews(remarkPage).firstNotNullOf { find(it, confirm) })
        TestBackend.awaitMain { note.isFinishing }

        val saved = server.npcs.remark(userId, npc.npcId)!!
        assertEquals("Captain", saved.title)
        assertEquals("I like tea", saved.note)
        assertEquals(1, saved.userGender)
        shadowOf(page).receiveResult(started.intent, shadowOf(note).resultCode, shadowOf(note).resultIntent)
        TestBackend.awaitMain { texts(page.window.decorView).containsAll(listOf("Captain", "I like tea")) }
    }
}
