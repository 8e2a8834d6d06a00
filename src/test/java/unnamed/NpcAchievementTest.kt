package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garsaren.glow.business.conversation.ui.conversation.ConversationActivity
import com.garsaren.glow.business.npc.impl.detail.ui.NpcDetailActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The NPC detail page's achievements tab: the server's achievement cards and the chat entry above them. */
@RunWith(RobolectricTestRunner::class)
class NpcAchievementTest {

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

    /** Taps the view showing [text] under [root] as a finger does (the innermost clickable around it). */
    private fun tap(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val view = find(root) ?: error("nothing shows \"$text\"")
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
    }

    /** The detail page of [npcId] with its achievements tab chosen and its cards loaded. */
    private fun achievementsOf(npc: glow.server.NpcState.Npc): NpcDetailActivity {
        val page = open(npc.npcId).get()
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
        assertTrue(texts(page.window.decorView).contains("0/" + (1 + server.topics.countLinked(npc.npcId))))

        tap(page.window.decorView, app.getString(R.string.continue_chat))
        TestBackend.awaitMain { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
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
        server.npcs.delete(userId, npc.npcId)
        TestBackend.allowNextToast()

        tap(page.window.decorView, app.getString(R.string.continue_chat))
        TestBackend.awaitMain { page.isFinishing }
        opened.last().pause().stop().destroy()
        home.resume()
        TestBackend.awaitMain {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.commonToastTv)?.text?.toString() == app.getString(R.string.cannot_find_npc)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
    }
}
