package unnamed

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.garsaren.glow.business.home.api.bean.HomeActionToDiscoveryTab
import com.garsaren.glow.business.home.impl.R
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.ugc.impl.ui.npc.UgcNpcActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import glow.server.UgcState
import glow.server.NpcState
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home page: its three tabs switch the pager, and the create button opens NPC creation. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    private val opened = OpenedPages()

    // The pages close after each test, so their late loads draw nothing into the next test's start.
    @After
    fun signOut() = opened.closeAndSignOut()

    private fun home(phone: String): HomeActivity {
        TestBackend.connect()
        assertTrue(TestBackend.login(phone).first)
        val app = RuntimeEnvironment.getApplication()
        // The app's modules run once per process, but each test has its own Application: the
        // resumed-activity tracking is joined to this one.
        AppFrontBackHelper.unregisterLifecycleCallbacks(app)
        AppFrontBackHelper.registerLifecycleCallbacks(app)
        return opened.open(HomeActivity::class.java)
    }

    @Test
    fun theTabsSwitchThePages() {
        val home = home("13800200011")
        val pager = home.findViewById<ViewPager2>(R.id.homeViewPager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(0, pager.currentItem)
        home.findViewById<View>(R.id.homeTabConversation).performClick()
        TestBackend.awaitMain { pager.currentItem == 1 }
        home.findViewById<View>(R.id.homeTabMine).performClick()
        TestBackend.awaitMain { pager.currentItem == 2 }
        home.findViewById<View>(R.id.homeTabDiscovery).performClick()
        TestBackend.awaitMain { pager.currentItem == 0 }
    }

    @Test
    fun aHomeActionShowsItsTabAndSubTab() {
        TestBackend.connect()
        assertTrue(TestBackend.login("13800200013").first)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).also { opened.add(it) }.setup()
        val home = controller.get()
        val pager = home.findViewById<ViewPager2>(R.id.homeViewPager)
        home.findViewById<View>(R.id.homeTabConversation).performClick()
        TestBackend.awaitMain { pager.currentItem == 1 }

        // As a glow://main link with the topic page type does it.
        ServiceLocator.getFirst(HomeActionHandler::class.java).handleAction(home, HomeActionToDiscoveryTab(CreateKind.Topic))
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component?.className)
        controller.newIntent(next)
        TestBackend.awaitMain { pager.currentItem == 0 }
        val homeFragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val discovery = homeFragment.childFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
        TestBackend.awaitMain { discovery.childFragmentManager.fragments.singleOrNull { !it.isHidden } is TopicListFragment }
    }

    @Test
    fun theCreateButtonOpensNpcCreation() {
        val home = home("13800200012")
        home.findViewById<View>(R.id.homeCreateNpc).performClick()
        // The home page may ask for permissions first; the creation page follows the server's limit check.
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        TestBackend.awaitMain {
            generateSequence { shadowApp.nextStartedActivity }.any { it.component?.className == UgcNpcActivity::class.java.name }
        }
    }

    @Test
    fun afterTodaysCreationLimitTheCreateButtonOnlySaysSo() {
        val home = home("13800200014")
        val server = TestBackend.server
        val userId = AccountManager.getLoginUser()!!.userId
        // Made and deleted again today: they still count, and no other test sees them.
        repeat(UgcState.DAILY_CREATE_LIMIT) {
            val npc = server.npcs.addNpc("Draft $it", "Draft", NpcState.GENDER_FEMALE, "", "", emptyList(), 1, ownerId = userId)
            server.npcs.delete(userId, npc.npcId)
        }
        TestBackend.allowNextToast()
        home.findViewById<View>(R.id.homeCreateNpc).performClick()
        val limited = home.getString(com.garsaren.glow.business.ugc.impl.R.string.npc_create_limited)
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains(limited) } == true }
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(generateSequence { shadowApp.nextStartedActivity }.none { it.component?.className == UgcNpcActivity::class.java.name })
    }
}
