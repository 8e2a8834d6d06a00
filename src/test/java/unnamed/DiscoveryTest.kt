/*
 * Drives the home page's Discovery tab against the test server: the NPC feed with its gender
 * filter, the hot-topics sub-tab, and a server banner heading the list. Each test connects, signs
 * in with its own phone, builds HomeActivity, then polls the main looper through
 * TestBackend.awaitMain until the screen matches the server's own state. Expected lists are
 * computed from server.npcs and server.topics rather than fixed. The filter choice is held in
 * NpcRepository2, which outlives a test, so it is reset before use and after each test.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.web.impl.ui.WebActivity
import glow.server.NpcState
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Discovery tab lists the server's NPCs, and its gender filter narrows the list. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {

    /**
     * npcFilterOption is process-wide; 0 leaves the next test's feed unfiltered.
     */
    @After
    fun noFilter() {
        NpcRepository2.npcFilterOption = 0
    }

    /**
     * Reads the adapter's items rather than views, so cards scrolled off screen count too. Rows
     * other than NPC cards, such as a banner header, are skipped.
     */
    private fun cardNames(list: RecyclerView): List<String> =
        (list.adapter as MultiTypeAdapter).items.filterIsInstance<NpcBigCardAdapter.NpcCardItem>().map { it.npcBean.name }

    @Test
    fun theListShowsTheServersNpcsAndTheGenderFilterNarrowsIt() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800200021").first)
        // Set before the page is built, so its first load asks for every gender.
        NpcRepository2.npcFilterOption = 0
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        // The feed's first page (the app asks without a size: the server's 10); other tests' NPCs may follow.
        val all = server.npcs.catalogue().map { it.name }.take(10)
        // Equality is checked in order, so the cards must follow the catalogue's order.
        TestBackend.awaitMain { cardNames(list) == all }

        // The filter button sits inside the list and is found by its text prefix.
        val filter = views(list).first { (it as? TextView)?.text?.startsWith("Filter") == true }
        filter.performClick()
        // The click above shows a popup, and the shadow application keeps the latest one.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        (popup.contentView.findViewById<View>(R.id.femaleTv).parent as View).performClick()
        // A filtered list that is empty or equal to the full one would prove nothing about the
        // filter.
        val female = server.npcs.catalogue(gender = NpcState.GENDER_FEMALE).map { it.name }.take(10)
        assertTrue(female.isNotEmpty() && female != all)
        TestBackend.awaitMain { cardNames(list) == female }
        // Choosing the female option stores 2 in the shared filter state.
        assertEquals(2, NpcRepository2.npcFilterOption)

        // Choosing the option already in force closes the popup without loading again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        // This is the baseline count of feed requests; any reload after the repeated choice would
        // raise it.
        val asked = server.requests.count { it == "POST /npc/api/get_rec_feed" }
        views(list).first { (it as? TextView)?.text?.startsWith("Filter") == true }.performClick()
        val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        // A new popup instance that is showing proves the second tap opened the menu again.
        assertTrue(again !== popup && again.isShowing)
        (again.contentView.findViewById<View>(R.id.femaleTv).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(300) // a reload would have reached the server by now
        assertEquals(asked, server.requests.count { it == "POST /npc/api/get_rec_feed" })
        assertTrue(!again.isShowing && cardNames(list) == female)
    }

    @Test
    fun theHotTopicsSubTabListsTheServersTopics() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800200023").first)
        val userId = AccountManager.getLoginUser()!!.userId
        // Gives the hot list at least one topic, on an NPC taken from the server's catalogue.
        server.topics.create(userId, "Which sea is the stormiest?", "Tell us your stories.", server.npcs.catalogue().first().npcId, "The northern one", "")
        val hot = server.topics.hot().map { it.title }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(com.garsaren.glow.business.discovery.impl.R.id.discoveryTopicTabTv).performClick()
        // A hot list cached by an earlier load shows first; the page asks the server again 500 ms later.
        TestBackend.awaitMain {
            // Each poll advances the clock 100 ms, so the page's reload 500 ms after opening gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val shown = views(home.window.decorView).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }.filter { it in hot }
            // Only visible titles found in the hot list are compared, and they must be its prefix.
            // For example, with hot [A, B, C], shown [A, B] passes, while [B] or [B, A] fails.
            shown.isNotEmpty() && shown == hot.take(shown.size)
        }
    }

    @Test
    fun aServerBannerLeadsTheListAndOpensItsPage() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800200022").first)
        val banner = NpcState.Banner(2_002_201L, "", "https://glow.example/events/22", "Spring stories", 2, "Spring event")
        // Added before the page opens, so its first load includes the banner.
        server.npcs.addBanner(banner)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.recyclerView)
        TestBackend.awaitMain { views(list).any { (it as? TextView)?.text?.toString() == banner.title } }
        // The banner header must be the list's first item, ahead of the NPC cards.
        assertTrue((list.adapter as MultiTypeAdapter).items.first() is BannerHeaderAdapter.BannerHeaderItem)

        (views(list).first { (it as? TextView)?.text?.toString() == banner.title }.parent as View).performClick()
        // The tap on the title's parent, the banner's clickable view, starts the web page.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, next.component?.className)
        // WebActivity takes its URL and title inside a bundle stored under ARGUMENTS_KEY.
        val args = next.getBundleExtra("ARGUMENTS_KEY")!!
        assertEquals(banner.linkUrl, args.getString("URL_PARAM_KEY"))
        assertEquals(banner.webTitle, args.getString("TITLE_PARAM_KEY"))
    }
}
