/*
 * Drives NPC search end to end under Robolectric: it signs in against the test backend, opens
 * home, taps the Discovery search entry, checks that NpcSquareActivity was started and builds that
 * page from the captured intent. Names shown on screen are compared with what the backend's own
 * search returns for the same query. The backend's request log then shows that a blank query sends
 * nothing. Every query goes through type(), because the page waits out a typing pause before it
 * searches.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.garsaren.glow.business.home.impl.ui.HomeActivity
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.business.npc.impl.square.NpcSquareActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Searching NPCs: from the Discovery tab's search entry, a query lists the server's matching NPCs. */
@RunWith(RobolectricTestRunner::class)
class NpcSearchTest {

    /** Types [text] and lets the page's 300 ms typing pause pass. */
    private fun type(input: EditText, text: String) {
        input.setText(text)
        // The main looper's clock moves forward 400 ms, past the 300 ms pause, so the delayed
        // search runs; idling without moving the clock would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun aQueryListsTheMatchingNpcsAndABlankOneClearsTheList() {
        val server = TestBackend.connect()
        assertTrue(TestBackend.login("13800200041").first)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.discoverySearchTv).performClick()
        // nextStartedActivity takes the intent the click started off Robolectric's record, so
        // later reads see only later launches.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NpcSquareActivity::class.java.name, next.component?.className)

        // The square page is built from the click's own intent, so it gets whatever extras the
        // entry sent.
        val square = Robolectric.buildActivity(NpcSquareActivity::class.java, next).setup().get()
        val input = square.findViewById<EditText>(R.id.searchEt)
        val names = server.npcs.catalogue().map { it.name }
        val matching = server.npcs.search("sea").map { it.name }
        // The query must match some NPCs but not the whole catalogue, so seeing exactly `matching`
        // on screen proves filtering and not just a full list.
        assertTrue(matching.isNotEmpty() && matching != names)
        type(input, "sea")
        // On-screen texts are narrowed to catalogue names so other labels don't count; list
        // equality also checks their order.
        TestBackend.awaitMain { texts(square.window.decorView).filter { it in names } == matching }

        // A blank query asks the server nothing and empties the list.
        val asked = server.requests.count { it == "POST /npc/api/search_npc" }
        type(input, " ")
        TestBackend.awaitMain { texts(square.window.decorView).none { it in names } }
        // The count equals the one taken just before the blank query, even after the typing pause
        // has passed, so the blank query made no search request.
        assertEquals(asked, server.requests.count { it == "POST /npc/api/search_npc" })
    }
}
