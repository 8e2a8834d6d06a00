package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.guide.impl.newbie.NewbieActivity
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The newbie guide: after a first login home opens it, it asks the user's name and ends with a woken NPC. */
@RunWith(RobolectricTestRunner::class)
class NewbieGuideTest {

    private val opened = OpenedPages()

    @After
    fun signOut() = opened.closeAndSignOut()

    /** Runs the main looper with its clock moving on (the guide's steps wait on it) until [done] holds. */
    private fun awaitSteps(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    @Test
    fun guideRunsItsStepsToAWokenNpc() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800700021").first)
        val userId = AccountManager.getLoginUser()!!.userId
        val app = RuntimeEnvironment.getApplication()
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        NewUserRepository.cachedGuide = null
        // A cheerful user: the guide recommends the NPC whose tags match (Theo), not another test's NPC.
        server.accounts.user(userId)!!.tagIds = listOf(102L)

        // The login page opens home this way.
        opened.open(HomeActivity::class.java,
            Intent(app, HomeActivity::class.java).putExtra("JUMP_TO_MAIN_FROM", "JUMP_TO_MAIN_FROM_LOGIN"))
        val shadowApp = shadowOf(app)
        TestBackend.awaitMain { shadowApp.peekNextStartedActivity()?.component?.className == NewbieActivity::class.java.name }
        val guide = opened.open(NewbieActivity::class.java, shadowApp.nextStartedActivity)

        val editor = guide.findViewById<EditText>(R.id.editor)
        awaitSteps { editor.isShown }
        editor.setText("Newbie70")
        guide.findViewById<View>(R.id.doneBtn).performClick()
        awaitSteps { server.accounts.user(userId)!!.nickName == "Newbie70" }

        val list = guide.findViewById<RecyclerView>(R.id.recyclerView)
        var chat: View? = null
        awaitSteps {
            list.measure(0, 0); list.layout(0, 0, 1080, 20000)
            chat = list.findViewById(R.id.npcCardRightBtn); chat != null
        }
        chat!!.performClick()
        awaitSteps { server.npcs.awakeNpcs(userId).isNotEmpty() }
        assertEquals("Theo", server.npcs.awakeNpcs(userId).single().first.name)
        awaitSteps { guide.isFinishing }
    }
}
